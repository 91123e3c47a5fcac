/*
 * Gson fills the four fields from an edition's JSON object by their serialized keys, and the
 * getters hand them out unchanged; a key missing from the JSON leaves its field null.
 */
package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One edition of a title; its content is the folder "<product key>.<edition id>".
 */
public class Edition {
    @SerializedName("editionId")
    private String editionId;
    @SerializedName("longDisplayName")
    private String longDisplayName;
    @SerializedName("mediaURL")
    private String mediaURL;
    @SerializedName("inAppProducts")
    private ArrayList<InAppProduct> inAppProducts;

    public String getEditionId() {
        return editionId;
    }

    public String getLongDisplayName() {
        return longDisplayName;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    /**
     * Returns the list field itself rather than a copy, so a caller's change alters this edition.
     */
    public ArrayList<InAppProduct> getInAppProducts() {
        return inAppProducts;
    }
}
