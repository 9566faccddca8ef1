/*
 * Carries id, name, nationality and coverImageName. Each has a setter that stores its argument and
 * a getter that returns it. No field depends on another, so a caller may fill any subset and the
 * rest read as null.
 */
package com.belnebex.cricworld.model.playerprofile.recyclerview;

public class ProfileView {

    private String id;
    private String name;
    private String nationality;
    private String coverImageName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setCoverImageName(String coverImageName) {
        this.coverImageName = coverImageName;
    }
}
