package com.belnebex.cricworld.app.fragments;

/**
 * Shows the best bowling figures of one format in the same six-column table as the other stats:
 * the feed's header and feedHeader name the columns, e.g. the figures as "5/23".
 */
public class BestBowlingFragment extends PlayerStatsFragment {
}
