/*
 * The top of a player profile: a bio string, batting and bowling Performance, a PlayerInfo and a
 * Ranking. There are getters only, so any part that was never written stays null, and callers must
 * check it before they read into it.
 */
package com.belnebex.cricworld.model.playerprofile;

public class Player {

    private String bio;
    private Performance batting;
    private Performance bowling;
    private PlayerInfo info;
    private Ranking rankings;

    public String getBio() {
        return bio;
    }

    public Performance getBatting() {
        return batting;
    }

    public Performance getBowling() {
        return bowling;
    }

    public PlayerInfo getInfo() {
        return info;
    }

    public Ranking getRankings() {
        return rankings;
    }
}
