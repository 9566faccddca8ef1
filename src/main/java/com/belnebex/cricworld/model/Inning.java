/*
 * Gson maps a JSON object keyed "1" to "4" onto four innings fields. Each key is tied to its field
 * by @SerializedName, so declaring fourth before second changes nothing. A key missing from the
 * JSON leaves its field null, so a match with two innings has null third and fourth.
 */
package com.belnebex.cricworld.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Inning implements Serializable {

    /**
     * The keys are strings, not indexes, so reading innings in order means calling getFirst
     * through getFourth and checking each result for null.
     */
    @SerializedName("1")
    InningDetail first;

    @SerializedName("4")
    InningDetail fourth;

    @SerializedName("2")
    InningDetail second;

    @SerializedName("3")
    InningDetail third;

    public InningDetail getFirst() {
        return first;
    }

    public InningDetail getFourth() {
        return fourth;
    }

    public InningDetail getSecond() {
        return second;
    }

    public InningDetail getThird() {
        return third;
    }

    public void setFirst(InningDetail first) {
        this.first = first;
    }

    public void setFourth(InningDetail fourth) {
        this.fourth = fourth;
    }

    public void setSecond(InningDetail second) {
        this.second = second;
    }

    public void setThird(InningDetail third) {
        this.third = third;
    }
}
