/*
 * Wraps a list of the nested static Team, each holding captain, id and name strings. Because Team
 * is static, it needs no outer Teams instance, and it is a separate type from the model package's
 * Team.
 */
package com.belnebex.cricworld.model.series;

import java.util.List;

public class Teams {

    private List<Team> teams;

    public List<Team> getTeams() {
        return teams;
    }

    public static class Team {

        private String captain;
        private String id;
        private String name;

        public String getCaptain() {
            return captain;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
