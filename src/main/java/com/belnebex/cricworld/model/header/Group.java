/*
 * Holds one title string, which is set and read back unchanged.
 */
package com.belnebex.cricworld.model.header;

public class Group {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
