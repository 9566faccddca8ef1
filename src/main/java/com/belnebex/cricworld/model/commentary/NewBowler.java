/*
 * Gson reads five strings, id, m, o, r and w, from keys of the same names; any caller can also set
 * the public fields directly.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewBowler {

    @SerializedName("id")
    public String id;
    @SerializedName("m")
    public String m;
    @SerializedName("o")
    public String o;
    @SerializedName("r")
    public String r;
    @SerializedName("w")
    public String w;
}
