/*
 * Carries one match's header, miniscore, two teams and the strings datapath, matchId, srs and
 * srsid. There are only getters, so every field stays null unless code writes it directly, as a
 * reflective JSON mapper does.
 */
package com.belnebex.cricworld.model;

public class Match {

    private String datapath;
    private Header header;
    private String matchId;
    private Miniscore miniscore;
    private String srs;
    private String srsid;
    private Team team1;
    private Team team2;

    public String getDatapath() {
        return datapath;
    }

    public Header getHeader() {
        return header;
    }

    public String getMatchId() {
        return matchId;
    }

    public Miniscore getMiniscore() {
        return miniscore;
    }

    public String getSrs() {
        return srs;
    }

    public String getSrsid() {
        return srsid;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }
}
