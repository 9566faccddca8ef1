/*
 * Holds one RankFormat in each of the fields ODI, T20 and TEST, read through the getters of
 * matching names.
 */
package com.belnebex.cricworld.model.ranking;

public class RankFor {

    private RankFormat ODI;
    private RankFormat T20;
    private RankFormat TEST;

    public RankFormat getODI() {
        return ODI;
    }

    public RankFormat getT20() {
        return T20;
    }

    public RankFormat getTEST() {
        return TEST;
    }
}
