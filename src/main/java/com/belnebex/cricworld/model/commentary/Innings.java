/*
 * One innings as Gson reads it: id, overs, score and wkts, all strings, so each value keeps the
 * text form it had in the JSON.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class Innings {

    @SerializedName("id")
    public String id;
    @SerializedName("overs")
    public String overs;
    @SerializedName("score")
    public String score;
    @SerializedName("wkts")
    public String wkts;
}
