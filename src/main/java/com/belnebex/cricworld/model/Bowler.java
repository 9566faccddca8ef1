/*
 * Serializable holder for a bowler's figures, all kept as strings. Several figures exist under
 * more than one field (maiden, maidens and mdns; overs and ovrs; wicket and wkts; bowlerId and
 * id), and each setter writes only its own field.
 */
package com.belnebex.cricworld.model;

import java.io.Serializable;

public class Bowler implements Serializable {

    /**
     * bowlerId and id are independent; a lookup keyed on one gets null when only the other was
     * set.
     */
    private String bowlerId;
    private String fullName;
    private String id;
    /**
     * None of the three maiden fields is copied from another, so which one holds a value depends
     * only on which setter was called.
     */
    private String maiden;
    private String maidens;
    private String mdns;
    private String overs;
    private String ovrs;
    private String runs;
    /**
     * wicket and wkts follow the same rule, and so do overs and ovrs: a value set under one name
     * is not visible under the other.
     */
    private String wicket;
    private String wkts;
    private String sName;

    public String getBowlerId() {
        return bowlerId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getMaiden() {
        return maiden;
    }

    public String getMaidens() {
        return maidens;
    }

    public String getMdns() {
        return mdns;
    }

    public String getOvers() {
        return overs;
    }

    public String getOvrs() {
        return ovrs;
    }

    public String getRuns() {
        return runs;
    }

    public String getWicket() {
        return wicket;
    }

    public String getWkts() {
        return wkts;
    }

    public String getsName() {
        return sName;
    }

    public void setBowlerId(String bowlerId) {
        this.bowlerId = bowlerId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public void setMdns(String mdns) {
        this.mdns = mdns;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setOvrs(String ovrs) {
        this.ovrs = ovrs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setWicket(String wicket) {
        this.wicket = wicket;
    }

    public void setWkts(String wkts) {
        this.wkts = wkts;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
