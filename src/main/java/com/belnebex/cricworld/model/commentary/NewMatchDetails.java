/*
 * Gson target for a match's details: mom as a string array, a nested Score, and start_time, state
 * and status as strings.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewMatchDetails {

    @SerializedName("mom")
    public String[] mom;
    @SerializedName("score")
    public Score score;
    @SerializedName("start_time")
    public String start_time;
    @SerializedName("state")
    public String state;
    @SerializedName("status")
    public String status;
}
