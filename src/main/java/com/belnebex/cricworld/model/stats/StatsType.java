/*
 * Holds a header string and a type string, which can only be read through the getters.
 */
package com.belnebex.cricworld.model.stats;

public class StatsType {

    private String header;
    private String type;

    public String getHeader() {
        return header;
    }

    public String getType() {
        return type;
    }
}
