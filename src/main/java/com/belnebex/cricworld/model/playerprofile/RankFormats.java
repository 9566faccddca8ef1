/*
 * Holds a RankValue for each of odi, t20 and test; a format without data stays null.
 */
package com.belnebex.cricworld.model.playerprofile;

public class RankFormats {

    private RankValue odi;
    private RankValue t20;
    private RankValue test;

    public RankValue getOdi() {
        return odi;
    }

    public RankValue getT20() {
        return t20;
    }

    public RankValue getTest() {
        return test;
    }
}
