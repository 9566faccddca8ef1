/*
 * Gson maps a commentary JSON object onto these public fields through the @SerializedName keys,
 * which here match the field names. Unlike the other models it is not Serializable, so it cannot
 * be put into an Intent extra as a Serializable. Scalar values are strings, and a missing key
 * leaves null.
 */
package com.belnebex.cricworld.model;

import com.belnebex.cricworld.model.commentary.NewBatsmen;
import com.belnebex.cricworld.model.commentary.NewBowler;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FullCommentary {

    @SerializedName("b_no")
    public String b_no;
    @SerializedName("bt_tm_name")
    public String bt_tm_name;
    @SerializedName("comm")
    public String comm;
    @SerializedName("evt")
    public String evt;
    @SerializedName("i_id")
    public String i_id;
    @SerializedName("o_no")
    public String o_no;
    @SerializedName("o_runs")
    public String o_runs;
    @SerializedName("o_summary")
    public String o_summary;
    @SerializedName("score")
    public String score;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("wkts")
    public String wkts;

    /**
     * Both lists start empty, so when the JSON has no batsman or bowler key the field is an empty
     * list and not null; an explicit JSON null still replaces it with null.
     */
    @SerializedName("batsman")
    public ArrayList<NewBatsmen> batsman = new ArrayList<>();

    @SerializedName("bowler")
    public ArrayList<NewBowler> bowler  = new ArrayList<>();
}
