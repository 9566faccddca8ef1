/*
 * Gson fills a series' id, its name and the srs_category string array from keys of the same names.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class Series {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("srs_category")
    public String[] srs_category;
}
