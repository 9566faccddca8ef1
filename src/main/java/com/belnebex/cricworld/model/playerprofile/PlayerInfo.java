/*
 * Describes one player with the strings birth_place, coverImageName, DoB, id, name, nationality
 * and role, a nested Style and a list of team strings. The getters return the stored references,
 * so whoever holds the teams list can change it, and any unfilled field reads as null.
 */
package com.belnebex.cricworld.model.playerprofile;

import java.util.List;

public class PlayerInfo {

    private String birth_place;
    private String coverImageName;
    private String DoB;
    private String id;
    private String name;
    private String nationality;
    private String role;
    private Style style;
    private List<String> teams;

    public String getBirth_place() {
        return birth_place;
    }

    public String getCoverImageName() {
        return coverImageName;
    }

    public String getDoB() {
        return DoB;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public String getRole() {
        return role;
    }

    public Style getStyle() {
        return style;
    }

    public List<String> getTeams() {
        return teams;
    }
}
