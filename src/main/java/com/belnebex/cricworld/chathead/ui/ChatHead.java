package com.belnebex.cricworld.chathead.ui;

/**
 * Names the arrangement ChatHeadManager.show lays the heads out in: a row of heads at the top of
 * the overlay window, with the card of the tapped head under them.
 */
public class ChatHead
{
    /** Width and height of one head, in dp. */
    public static final int SIZE_DP = 56;
}
