/*
 * Gson target with five string fields: against, balls, date, name and team. Each is read from the
 * key of the same name, and balls stays text, not a number.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class FastestTon {

    @SerializedName("against")
    public String against;
    @SerializedName("balls")
    public String balls;
    @SerializedName("date")
    public String date;
    @SerializedName("name")
    public String name;
    @SerializedName("team")
    public String team;
}
