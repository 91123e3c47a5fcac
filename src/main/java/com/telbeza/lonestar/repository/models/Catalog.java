package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The catalog of the maker's titles: the server's answer that CatalogContentsUpdateService keeps
 * as catalog.json, {"status": "success", "data": [products]}.
 */
public class Catalog {
    /**
     * Gson fills these from the keys named in SerializedName. No code here sets or reads them.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private ArrayList<Product> data;
}
