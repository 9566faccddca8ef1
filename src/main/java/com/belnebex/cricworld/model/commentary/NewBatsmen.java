/*
 * Gson target with six string fields, each taken from a key of the same name. The annotations fix
 * the keys, so renaming a field does not change the key it is read from.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewBatsmen {

    @SerializedName("b")
    public String b;
    @SerializedName("fours")
    public String fours;
    @SerializedName("id")
    public String id;
    @SerializedName("r")
    public String r;
    @SerializedName("sixs")
    public String sixs;
    @SerializedName("strike")
    public String strike;
}
