/*
 * One player's ranking entry: country, currentRank, currentRating, id, name and trend, all strings
 * with getters only. Rank and rating stay text, so sorting or comparing them needs parsing first.
 */
package com.belnebex.cricworld.model.ranking;

public class PlayerRank {

    private String country;
    private String currentRank;
    private String currentRating;
    private String id;
    private String name;
    private String trend;

    public String getCountry() {
        return country;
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

    public String getName() {
        return name;
    }

    public String getTrend() {
        return trend;
    }
}
