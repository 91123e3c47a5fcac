package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

/**
 * One choice on the purchase options screen; type is a ProductType value (1 in-app, 2 subscription).
 * The price is replaced by the store's price once the store has answered.
 */
public class PurchaseOption {
    /**
     * Read as a ProductType value. A missing key leaves it 0, which is neither 1 nor 2.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("productId")
    private String productId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private String price;
    @SerializedName("specialOffer")
    private String specialOffer;

    public int getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    /**
     * This is the only setter; it lets the store's price replace the catalog price in place.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialOffer() {
        return specialOffer;
    }
}
