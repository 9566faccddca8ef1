package com.belnebex.cricworld.chathead.ui;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * One chat head: the view drawn on the overlay, with the key it was added under.
 */
public class ChatHeadData<T extends Serializable> extends ImageView
{
    public final T key;

    public ChatHeadData(Context context, T key) {
        super(context);
        this.key = key;
    }
}
