/*
 * For one format, holds three PlayerRankList values (allrounder, batting and bowling) and a list
 * of TeamRank under teamCurrentRanks. Any part that was not supplied stays null.
 */
package com.belnebex.cricworld.model.ranking;

import java.util.List;

public class RankFormat {

    private PlayerRankList allrounder;
    private PlayerRankList batting;
    private PlayerRankList bowling;
    private List<TeamRank> teamCurrentRanks;

    public PlayerRankList getAllrounder() {
        return allrounder;
    }

    public PlayerRankList getBatting() {
        return batting;
    }

    public PlayerRankList getBowling() {
        return bowling;
    }

    public List<TeamRank> getTeamCurrentRanks() {
        return teamCurrentRanks;
    }
}
