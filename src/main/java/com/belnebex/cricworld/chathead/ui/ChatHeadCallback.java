package com.belnebex.cricworld.chathead.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;

/**
 * What ChatHeadManager asks of its user: the picture of a head, and the card shown for it in the
 * card container when the head is tapped.
 */
public interface ChatHeadCallback<T>
{
    Drawable getChatHeadDrawable(T key);

    View attachView(T key, ChatHeadData<? extends Serializable> chatHead, ViewGroup parent);

    void detachView(T key, ChatHeadData<? extends Serializable> chatHead, ViewGroup parent);

    void removeView(T key, ChatHeadData<? extends Serializable> chatHead, ViewGroup parent);
}
