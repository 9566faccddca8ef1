/*
 * Has the same single title as SingleTextView but is a separate type, not a subclass.
 */
package com.belnebex.cricworld.model.playerprofile.recyclerview.header;

public class SingleTextHeader {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
