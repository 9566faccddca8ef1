/*
 * Wraps a single string, current, read through getCurrent.
 */
package com.belnebex.cricworld.model.playerprofile;

public class RankValue {

    private String current;

    public String getCurrent() {
        return current;
    }
}
