/*
 * One player of a list: fullName, id, teamId and teamName as strings. There are getters only, so
 * all start null.
 */
package com.belnebex.cricworld.model.playerprofile;

public class ListPlayer {

    private String fullName;
    private String id;
    private String teamId;
    private String teamName;

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }
}
