/*
 * One news entry as Gson reads it: date, id, thumb and title, each left as the raw string.
 */
package com.belnebex.cricworld.model.commentary;

import com.google.gson.annotations.SerializedName;

public class NewsList {

    @SerializedName("date")
    public String date;
    @SerializedName("id")
    public String id;
    @SerializedName("thumb")
    public String thumb;
    @SerializedName("title")
    public String title;
}
