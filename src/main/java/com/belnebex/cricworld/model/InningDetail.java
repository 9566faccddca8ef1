package com.belnebex.cricworld.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One innings of a scorecard: the batting side with its total, and the batsmen and bowlers of
 * that innings.
 */
public class InningDetail implements Serializable {

    private String batTeamName;
    private String score;
    private String wkts;
    private String overs;
    private ArrayList<Batsman> batsmen;
    private ArrayList<Bowler> bowlers;

    public String getBatTeamName() {
        return batTeamName;
    }

    public String getScore() {
        return score;
    }

    public String getWkts() {
        return wkts;
    }

    public String getOvers() {
        return overs;
    }

    public ArrayList<Batsman> getBatsmen() {
        return batsmen;
    }

    public ArrayList<Bowler> getBowlers() {
        return bowlers;
    }
}
