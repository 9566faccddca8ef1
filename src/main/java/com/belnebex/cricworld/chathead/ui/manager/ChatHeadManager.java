package com.belnebex.cricworld.chathead.ui.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belnebex.cricworld.chathead.ui.ChatHeadCallback;
import com.belnebex.cricworld.chathead.ui.ChatHeadData;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the chat heads by key in the store's overlay window. A tap on a head opens its card in the
 * card container (callback.attachView); a second tap, or a tap on another head, closes it
 * (callback.detachView).
 */
public class ChatHeadManager<T extends Serializable>
{
    private final Context context;
    private final ChatHeadStore chatHeadStore;
    private ChatHeadCallback<T> callback;
    private final Map<T, ChatHeadData<T>> chatHeads = new LinkedHashMap<>();
    private ChatHeadData<T> openChatHead;
    private boolean shown;

    public ChatHeadManager(Context context, ChatHeadStore chatHeadStore) {
        this.context = context;
        this.chatHeadStore = chatHeadStore;
    }

    public void setCallback(ChatHeadCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * Adds a head for the key, or returns the one it already has. Once show has been called the
     * window is put back on screen for it. Heads are never dragged here, so sticky has no effect.
     */
    public ChatHeadData<T> addChatHead(T key, boolean sticky, boolean animated) {
        ChatHeadData<T> chatHead = chatHeads.get(key);
        if (chatHead == null) {
            final ChatHeadData<T> newChatHead = new ChatHeadData<>(context, key);
            newChatHead.setImageDrawable(callback.getChatHeadDrawable(key));
            newChatHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleCard(newChatHead);
                }
            });
            chatHeadStore.headsLayout.addView(newChatHead, new LinearLayout.LayoutParams(chatHeadStore.headSize, chatHeadStore.headSize));
            if (animated) {
                newChatHead.setAlpha(0f);
                newChatHead.animate().alpha(1f);
            }
            chatHeads.put(key, newChatHead);
            chatHead = newChatHead;
        }
        if (shown) {
            chatHeadStore.addWindow();
        }
        return chatHead;
    }

    public ChatHeadData<T> findChatHeadByKey(T key) {
        return chatHeads.get(key);
    }

    public void bringToFront(ChatHeadData<T> chatHead) {
        chatHead.bringToFront();
    }

    /**
     * Puts the store's window with the heads on screen; ChatHead is the only arrangement there is.
     */
    public void show(Class<?> arrangement, Bundle extras) {
        shown = true;
        if (!chatHeads.isEmpty()) {
            chatHeadStore.addWindow();
        }
    }

    public void removeAllChatHeads(boolean animated) {
        openChatHead = null;
        for (ChatHeadData<T> chatHead : chatHeads.values()) {
            callback.removeView(chatHead.key, chatHead, chatHeadStore.cardContainer);
            chatHeadStore.headsLayout.removeView(chatHead);
        }
        chatHeads.clear();
        chatHeadStore.removeWindow();
    }

    private void toggleCard(ChatHeadData<T> chatHead) {
        ChatHeadData<T> wasOpen = openChatHead;
        if (wasOpen != null) {
            callback.detachView(wasOpen.key, wasOpen, chatHeadStore.cardContainer);
            openChatHead = null;
        }
        if (wasOpen != chatHead) {
            View card = callback.attachView(chatHead.key, chatHead, chatHeadStore.cardContainer);
            // The callback may add its card itself, as ChatHeadService does.
            if (card != null && card.getParent() == null) {
                chatHeadStore.cardContainer.addView(card);
            }
            openChatHead = chatHead;
        }
    }
}
