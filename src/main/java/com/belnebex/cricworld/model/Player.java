/*
 * Holds a player's f_name, id and role as strings; there are getters only, so all start null.
 */
package com.belnebex.cricworld.model;

public class Player {

    private String f_name;
    private String id;
    private String role;

    public String getF_name() {
        return f_name;
    }

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }
}
