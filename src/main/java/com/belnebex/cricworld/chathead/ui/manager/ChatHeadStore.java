/*
 * Builds one overlay window at construction and attaches or detaches it on demand. The root
 * FrameLayout holds a horizontal LinearLayout of heads at its top-left and a card FrameLayout
 * below it. addWindow and removeWindow hand that root to the WindowManager, and the windowAdded
 * flag turns repeated calls into no-ops.
 */
package com.belnebex.cricworld.chathead.ui.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnebex.cricworld.chathead.ui.ChatHead;

/**
 * Holds the overlay window: a FrameLayout drawn over other apps, with the row of heads at the top
 * and the card container under it.
 */
public class ChatHeadStore
{
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams windowParams;
    final FrameLayout windowView;
    final LinearLayout headsLayout;
    final FrameLayout cardContainer;
    /**
     * Head size in pixels is ChatHead.SIZE_DP times the screen density, truncated by the cast;
     * e.g. 45 at density 1.5 gives 67.5, so 67.
     */
    final int headSize;
    /**
     * True only while windowView is attached. It blocks a second addView and a removeView of a
     * detached view, which WindowManager rejects.
     */
    private boolean windowAdded;

    public ChatHeadStore(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        headSize = (int) (ChatHead.SIZE_DP * context.getResources().getDisplayMetrics().density);

        windowView = new FrameLayout(context);
        headsLayout = new LinearLayout(context);
        headsLayout.setOrientation(LinearLayout.HORIZONTAL);
        windowView.addView(headsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cardContainer = new FrameLayout(context);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The card starts under the row of heads, so the heads stay tappable while it is open.
        cardParams.topMargin = headSize;
        windowView.addView(cardContainer, cardParams);

        // Android 8 and later accept only TYPE_APPLICATION_OVERLAY for app overlays, and older
        // versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input stays with the app below; not touch modal, so touches
        // outside the window reach the windows behind it.
        windowParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.TOP | Gravity.START;
    }

    void addWindow() {
        if (!windowAdded) {
            // Throws without the overlay permission, and the flag then stays false.
            windowManager.addView(windowView, windowParams);
            windowAdded = true;
        }
    }

    void removeWindow() {
        if (windowAdded) {
            windowManager.removeView(windowView);
            windowAdded = false;
        }
    }
}
