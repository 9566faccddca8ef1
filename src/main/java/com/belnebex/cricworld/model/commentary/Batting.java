/*
 * Gson's SerializedName maps the JSON keys id, innings and score onto the public fields, with
 * innings read as a list of Innings.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Batting {

    @SerializedName("id")
    public String id;
    @SerializedName("innings")
    public ArrayList<Innings> innings;
    @SerializedName("score")
    public String score;
}
