/*
 * Serializable holder for one batsman's figures. Every value, including the counts, is kept as the
 * string it was given; each field has a plain getter and setter, and nothing is checked or
 * derived.
 */
package com.belnebex.cricworld.model;

import java.io.Serializable;

public class Batsman implements Serializable {

    private String balls;
    /**
     * balls and ballsFaced are separate fields, as are batsmanId and id; setting one never fills
     * the other, so a reader must use the one the source filled and gets null from the other.
     */
    private String ballsFaced;
    private String batsmanId;
    private String fours;
    private String fullName;
    private String id;
    /**
     * Runs, fours and sixes are strings, so any arithmetic needs parsing by the caller, and
     * parsing fails on null, empty or non-numeric text.
     */
    private String runs;
    private String sixes;
    private String sName;

    public String getBalls() {
        return balls;
    }

    public String getBallsFaced() {
        return ballsFaced;
    }

    public String getBatsmanId() {
        return batsmanId;
    }

    public String getFours() {
        return fours;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getRuns() {
        return runs;
    }

    public String getSixes() {
        return sixes;
    }

    public String getsName() {
        return sName;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public void setBallsFaced(String ballsFaced) {
        this.ballsFaced = ballsFaced;
    }

    public void setBatsmanId(String batsmanId) {
        this.batsmanId = batsmanId;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
