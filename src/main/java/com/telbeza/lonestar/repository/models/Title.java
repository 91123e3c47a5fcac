package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A title of the catalog: the product that is downloaded, with its editions. It is the JSON of the
 * title manifest "<product key>.manifest", and is kept with Gson inside the current DownloadEntity.
 */
public class Title {
    /** The edition id of the free sample, e.g. "sample": its content is "<product key>.<sample>". */
    @SerializedName("sample")
    private String sample;
    /**
     * The id of the current edition. Its content folder is "<product key>.<currentEdition>", the
     * same pattern the sample uses.
     */
    @SerializedName("currentEdition")
    private String currentEdition;
    @SerializedName("currentEditionInAppProductID")
    private String currentEditionInAppProductID;
    /**
     * Price text as the manifest gives it; nothing here parses it as a number.
     */
    @SerializedName("currentEditionInAppPrice")
    private String currentEditionInAppPrice;
    @SerializedName("currentEditionDisplayName")
    private String currentEditionDisplayName;
    @SerializedName("mediaURL")
    private String mediaURL;
    @SerializedName("inAppHeader")
    private String inAppHeader;
    @SerializedName("inAppSubHeader")
    private String inAppSubHeader;
    @SerializedName("termsAndConditions")
    private String termsAndConditions;
    /**
     * Gson leaves each of these lists null when the manifest lacks its key, so callers check
     * before iterating.
     */
    @SerializedName("featureList")
    private ArrayList<String> featureList;
    @SerializedName("inAppSubscriptions")
    private ArrayList<PurchaseOption> inAppSubscriptions;
    @SerializedName("editions")
    private ArrayList<Edition> editions;

    public String getSample() {
        return sample;
    }

    public String getCurrentEdition() {
        return currentEdition;
    }

    public String getCurrentEditionInAppProductID() {
        return currentEditionInAppProductID;
    }

    public String getCurrentEditionInAppPrice() {
        return currentEditionInAppPrice;
    }

    public String getCurrentEditionDisplayName() {
        return currentEditionDisplayName;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getInAppHeader() {
        return inAppHeader;
    }

    public String getInAppSubHeader() {
        return inAppSubHeader;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    /**
     * Returns the backing list itself, not a copy. Changes made through it alter this Title.
     */
    public List<String> getFeatureList() {
        return featureList;
    }

    public ArrayList<PurchaseOption> getInAppSubscriptions() {
        return inAppSubscriptions;
    }

    public ArrayList<Edition> getEditions() {
        return editions;
    }
}
