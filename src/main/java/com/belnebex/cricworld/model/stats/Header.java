package com.belnebex.cricworld.model.stats;

/** The caption row of a stats table: the same six columns as a player's row. */
public class Header extends PlayerStats {
}
