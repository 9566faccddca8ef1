/*
 * Holds a title and a description, both null until set; each setter stores the given string
 * unchanged.
 */
package com.belnebex.cricworld.model;

public class Info {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
