/*
 * Pairs a FormatStats with two string lists, header and title. The getters return the stored
 * objects directly, without copying.
 */
package com.belnebex.cricworld.model.playerprofile;

import java.util.List;

public class Performance {

    private List<String> header;
    private FormatStats stats;
    private List<String> title;

    public List<String> getHeader() {
        return header;
    }

    public FormatStats getStats() {
        return stats;
    }

    public List<String> getTitle() {
        return title;
    }
}
