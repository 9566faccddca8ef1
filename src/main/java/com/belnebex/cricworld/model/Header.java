/*
 * Serializable match header whose every value, including dates, times, venue, status and state, is
 * kept as a string with a plain getter and setter. Nothing here parses or checks the values, so
 * callers that compare status or state text, or parse times, must handle null and unexpected
 * formats themselves.
 */
package com.belnebex.cricworld.model;

import java.io.Serializable;

public class Header implements Serializable {

    /**
     * MOM, NoOfIngs and TW keep their capitalised names, and so do their accessors (getMOM,
     * getNoOfIngs, getTW).
     */
    private String MOM;
    private String NoOfIngs;
    private String TW;
    private String addnStatus;
    private String decisn;
    /**
     * Start and end times appear under several independent fields (stTme, stTmeGMT, start_time,
     * startdt; end_time, enddt); setting one never updates the others.
     */
    private String end_time;
    private String enddt;
    private String grnd;
    private String mchDesc;
    private String mchState;
    private String mnum;
    private String stTme;
    private String stTmeGMT;
    private String start_time;
    private String startdt;
    private String status;
    private String type;
    private String vcity;
    private String vcountry;
    private String vzone;

    public String getAddnStatus() {
        return addnStatus;
    }

    public String getDecisn() {
        return decisn;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEnddt() {
        return enddt;
    }

    public String getGrnd() {
        return grnd;
    }

    public String getMOM() {
        return MOM;
    }

    public String getMchDesc() {
        return mchDesc;
    }

    public String getMchState() {
        return mchState;
    }

    public String getMnum() {
        return mnum;
    }

    public String getNoOfIngs() {
        return NoOfIngs;
    }

    public String getStTme() {
        return stTme;
    }

    public String getStTmeGMT() {
        return stTmeGMT;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStartdt() {
        return startdt;
    }

    public String getStatus() {
        return status;
    }

    public String getTW() {
        return TW;
    }

    public String getType() {
        return type;
    }

    public String getVcity() {
        return vcity;
    }

    public String getVcountry() {
        return vcountry;
    }

    public String getVzone() {
        return vzone;
    }

    public void setAddnStatus(String addnStatus) {
        this.addnStatus = addnStatus;
    }

    public void setDecisn(String decisn) {
        this.decisn = decisn;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    public void setGrnd(String grnd) {
        this.grnd = grnd;
    }

    public void setMOM(String MOM) {
        this.MOM = MOM;
    }

    public void setMchDesc(String mchDesc) {
        this.mchDesc = mchDesc;
    }

    public void setMchState(String mchState) {
        this.mchState = mchState;
    }

    public void setMnum(String mnum) {
        this.mnum = mnum;
    }

    public void setNoOfIngs(String noOfIngs) {
        // The parameter noOfIngs differs from the field NoOfIngs only in case, so this bare
        // assignment writes the field without needing this.
        NoOfIngs = noOfIngs;
    }

    public void setStTme(String stTme) {
        this.stTme = stTme;
    }

    public void setStTmeGMT(String stTmeGMT) {
        this.stTmeGMT = stTmeGMT;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStartdt(String startdt) {
        this.startdt = startdt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTW(String TW) {
        this.TW = TW;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVcity(String vcity) {
        this.vcity = vcity;
    }

    public void setVcountry(String vcountry) {
        this.vcountry = vcountry;
    }

    public void setVzone(String vzone) {
        this.vzone = vzone;
    }
}
