/*
 * Pairs two RankFor values, which Gson reads from the keys rankForPlayer and rankForTeam.
 */
package com.belnebex.cricworld.model.commentary;

import com.belnebex.cricworld.model.ranking.RankFor;
import com.google.gson.annotations.SerializedName;

public class NewRank {

    @SerializedName("rankForPlayer")
    public RankFor rankForPlayer;
    @SerializedName("rankForTeam")
    public RankFor rankForTeam;
}
