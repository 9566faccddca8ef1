/*
 * Holds a title and a subTitle that are set independently. Either one reads back as null if its
 * setter was never called.
 */
package com.belnebex.cricworld.model.playerprofile.recyclerview;

public class TwoTextView {

    private String title;
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
