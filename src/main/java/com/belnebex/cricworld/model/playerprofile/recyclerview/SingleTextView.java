/*
 * Holds one title string, which the setter stores and the getter returns unchanged.
 */
package com.belnebex.cricworld.model.playerprofile.recyclerview;

public class SingleTextView {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
