/*
 * A table row read by Gson: seven strings from keys of the same names, among them id, name, nrr
 * and pts. The class is not final, so a subclass inherits every field and its key mapping.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewPointTable {

    @SerializedName("id")
    public String id;
    @SerializedName("l")
    public String l;
    @SerializedName("name")
    public String name;
    @SerializedName("nrr")
    public String nrr;
    @SerializedName("p")
    public String p;
    @SerializedName("pts")
    public String pts;
    @SerializedName("w")
    public String w;
}
