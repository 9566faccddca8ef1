/*
 * Holds two lists of ListPlayer, popular and responseResults, plus a status flag that is false
 * until written.
 */
package com.belnebex.cricworld.model.playerprofile;

import java.util.List;

public class ListResult {

    private List<ListPlayer> popular;
    private List<ListPlayer> responseResults;
    private boolean status;

    public List<ListPlayer> getPopular() {
        return popular;
    }

    public List<ListPlayer> getResponseResults() {
        return responseResults;
    }

    public boolean isStatus() {
        return status;
    }
}
