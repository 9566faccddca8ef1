package com.belnebex.cricworld.model;

import com.belnebex.cricworld.model.commentary.NewPointTable;

/**
 * A team row of a points table without groups. It is a NewPointTable, so the table adapter reads
 * it like the rows of a grouped table.
 */
public class PointsTableTeam extends NewPointTable {
}
