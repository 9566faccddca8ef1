/*
 * Gson fills three strings, f_name, id and name, each from the key of that name.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewPlayer {

    @SerializedName("f_name")
    public String f_name;
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
}
