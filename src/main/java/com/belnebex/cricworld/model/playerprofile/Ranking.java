/*
 * Groups three RankFormats: allround, batting and bowling. A rank is reached by category, then
 * format, then current, e.g. getBatting().getOdi().getCurrent().
 */
package com.belnebex.cricworld.model.playerprofile;

public class Ranking {

    private RankFormats allround;
    private RankFormats batting;
    private RankFormats bowling;

    public RankFormats getAllround() {
        return allround;
    }

    public RankFormats getBatting() {
        return batting;
    }

    public RankFormats getBowling() {
        return bowling;
    }
}
