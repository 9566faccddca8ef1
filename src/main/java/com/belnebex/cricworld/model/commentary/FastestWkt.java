/*
 * Gson fills date, matches, name and team from keys of the same names; matches stays a string and
 * needs parsing before any arithmetic.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class FastestWkt {

    @SerializedName("date")
    public String date;
    @SerializedName("matches")
    public String matches;
    @SerializedName("name")
    public String name;
    @SerializedName("team")
    public String team;
}
