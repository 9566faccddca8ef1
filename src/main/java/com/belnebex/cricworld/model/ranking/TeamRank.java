/*
 * One team's ranking entry: currentPoints, currentRank, currentRating, id, matches and name, all
 * strings with getters only. Ordering by rank needs parsing first, since as strings "10" sorts
 * before "9".
 */
package com.belnebex.cricworld.model.ranking;

public class TeamRank {

    private String currentPoints;
    private String currentRank;
    private String currentRating;
    private String id;
    private String matches;
    private String name;

    public String getCurrentPoints() {
        return currentPoints;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public String getId() {
        return id;
    }

    public String getMatches() {
        return matches;
    }

    public String getName() {
        return name;
    }
}
