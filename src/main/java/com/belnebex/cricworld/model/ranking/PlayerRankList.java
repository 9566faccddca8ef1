/*
 * Wraps the playerCurrentRanks list of PlayerRank and returns the stored reference.
 */
package com.belnebex.cricworld.model.ranking;

import java.util.List;

public class PlayerRankList {

    private List<PlayerRank> playerCurrentRanks;

    public List<PlayerRank> getPlayerCurrentRanks() {
        return playerCurrentRanks;
    }
}
