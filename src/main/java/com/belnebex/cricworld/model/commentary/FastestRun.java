/*
 * Gson target for one entry with date, innings, name and team, each kept as the raw string of the
 * key of the same name.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class FastestRun {

    @SerializedName("date")
    public String date;
    @SerializedName("innings")
    public String innings;
    @SerializedName("name")
    public String name;
    @SerializedName("team")
    public String team;
}
