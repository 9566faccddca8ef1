package com.belnebex.cricworld.model;

public class MatchDetail {

    private Header header;
    private String srs;
    private String srsid;
    private Team team1;
    private Team team2;

    public Header getHeader() {
        return header;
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
