/*
 * Keeps one string-to-string map in each of ipl, odi, t20 and test. The getters return the maps
 * themselves, and a format that was never filled stays null.
 */
package com.belnebex.cricworld.model.playerprofile;

import java.util.Map;

public class FormatStats {

    private Map<String, String> ipl;
    private Map<String, String> odi;
    private Map<String, String> t20;
    private Map<String, String> test;

    public Map<String, String> getIpl() {
        return ipl;
    }

    public Map<String, String> getOdi() {
        return odi;
    }

    public Map<String, String> getT20() {
        return t20;
    }

    public Map<String, String> getTest() {
        return test;
    }
}
