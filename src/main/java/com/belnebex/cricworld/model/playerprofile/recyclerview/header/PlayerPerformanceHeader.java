package com.belnebex.cricworld.model.playerprofile.recyclerview.header;

import com.belnebex.cricworld.model.playerprofile.recyclerview.PlayerPerformance;

/** The caption row of a performance table: the same five columns as a format's row. */
public class PlayerPerformanceHeader extends PlayerPerformance {
}
