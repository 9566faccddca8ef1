/*
 * Gson target holding a team's id, its s_name and the squad_bench string array, each from the key
 * of the same name.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewTeam1 {

    @SerializedName("id")
    public String id;
    @SerializedName("s_name")
    public String s_name;
    @SerializedName("squad_bench")
    public String[] squad_bench;
}
