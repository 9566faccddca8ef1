package com.belnebex.cricworld.model;

/** A match's own document: the same header, teams and series as a match of the list. */
public class MatchDetail extends Match {
}
