/*
 * Like Batting but without id: Gson fills the innings list and the score string from keys of the
 * same names.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Bowling {

    @SerializedName("innings")
    public ArrayList<Innings> innings;
    @SerializedName("score")
    public String score;
}
