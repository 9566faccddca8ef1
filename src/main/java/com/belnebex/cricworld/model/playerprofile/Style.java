/*
 * Holds two strings, bat and bowl, which can only be read through the getters.
 */
package com.belnebex.cricworld.model.playerprofile;

public class Style {

    private String bat;
    private String bowl;

    public String getBat() {
        return bat;
    }

    public String getBowl() {
        return bowl;
    }
}
