/*
 * Gson reads a match's scoring data into lists of NewBatsmen and NewBowler, nested Batting and
 * Bowling objects, and crr, overs_left, prtshp and rrr as strings. A key missing from the JSON
 * leaves its field null, not an empty list.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Score {

    @SerializedName("batsman")
    public ArrayList<NewBatsmen> batsman;
    @SerializedName("batting")
    public Batting batting;
    @SerializedName("bowler")
    public ArrayList<NewBowler> bowler;
    @SerializedName("bowling")
    public Bowling bowling;
    @SerializedName("crr")
    public String crr;
    @SerializedName("overs_left")
    public String overs_left;
    @SerializedName("prtshp")
    public String prtshp;
    @SerializedName("rrr")
    public String rrr;
}
