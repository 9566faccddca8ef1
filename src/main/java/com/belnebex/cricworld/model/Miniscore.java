/*
 * Holds a match's short score as strings: batteamid, batteamscore, bowlteamovers, bowlteamscore
 * and overs. There are only getters, so unwritten fields read as null.
 */
package com.belnebex.cricworld.model;

public class Miniscore {

    private String batteamid;
    private String batteamscore;
    private String bowlteamovers;
    private String bowlteamscore;
    private String overs;

    public String getBatteamid() {
        return batteamid;
    }

    public String getBatteamscore() {
        return batteamscore;
    }

    public String getBowlteamovers() {
        return bowlteamovers;
    }

    public String getBowlteamscore() {
        return bowlteamscore;
    }

    public String getOvers() {
        return overs;
    }
}
