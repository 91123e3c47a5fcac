package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

/**
 * A one-time store product that buys an edition.
 */
public class InAppProduct {
    /**
     * Null when the JSON lacks productId, because Gson does not require the key.
     */
    @SerializedName("productId")
    private String productId;

    public String getProductId() {
        return productId;
    }
}
