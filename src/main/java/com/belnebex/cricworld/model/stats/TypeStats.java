/*
 * Holds the strings feedHeader and header and one list of Gson JsonObject per format: Odi, T20 and
 * Test. The rows stay raw JSON objects, so this class fixes none of their keys, and readers look
 * each value up by name.
 */
package com.belnebex.cricworld.model.stats;

import com.google.gson.JsonObject;

import java.util.List;

public class TypeStats {

    private String feedHeader;
    private String header;
    private List<JsonObject> Odi;
    private List<JsonObject> T20;
    private List<JsonObject> Test;

    public String getFeedHeader() {
        return feedHeader;
    }

    public String getHeader() {
        return header;
    }

    public List<JsonObject> getOdi() {
        return Odi;
    }

    public List<JsonObject> getT20() {
        return T20;
    }

    public List<JsonObject> getTest() {
        return Test;
    }
}
