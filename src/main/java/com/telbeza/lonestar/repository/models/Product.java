/*
 * Gson fills the twelve text fields from a catalog product's JSON by their serialized keys, and
 * the Parcelable half lets one product be written to a Parcel and rebuilt from it. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Every field is a string and may be null; a Parcel writes and reads
 * a null string as null.
 */
package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A title of the catalog as the purchase carousel and the product details screen show it.
 */
public class Product implements Parcelable {
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("productName")
    private String productName;
    /**
     * Kept as the text the catalog gives, not as a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("shortDescription")
    private String shortDescription;
    @SerializedName("fullDescription")
    private String fullDescription;
    @SerializedName("printEditionBasedOn")
    private String printEditionBasedOn;
    @SerializedName("author")
    private String author;
    @SerializedName("editor")
    private String editor;
    @SerializedName("publisherName")
    private String publisherName;
    /**
     * The JSON key is the upper-case ISBN13, while the field and its getter use their own
     * spelling.
     */
    @SerializedName("ISBN13")
    private String isbn13;
    @SerializedName("playStoreURL")
    private String playStoreURL;

    /** Fields are read in the order writeToParcel writes them. */
    protected Product(Parcel in) {
        productKey = in.readString();
        productName = in.readString();
        price = in.readString();
        imagePath = in.readString();
        shortDescription = in.readString();
        fullDescription = in.readString();
        printEditionBasedOn = in.readString();
        author = in.readString();
        editor = in.readString();
        publisherName = in.readString();
        isbn13 = in.readString();
        playStoreURL = in.readString();
    }

    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds a Product
     * from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            // Only allocates the array; every slot stays null until it is filled.
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match a read in the constructor, one for one. If one side gains or
        // loses a field, every later value shifts: with productName left out here, the constructor
        // would read price into productName.
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(imagePath);
        dest.writeString(shortDescription);
        dest.writeString(fullDescription);
        dest.writeString(printEditionBasedOn);
        dest.writeString(author);
        dest.writeString(editor);
        dest.writeString(publisherName);
        dest.writeString(isbn13);
        dest.writeString(playStoreURL);
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getPrintEditionBasedOn() {
        return printEditionBasedOn;
    }

    public String getAuthor() {
        return author;
    }

    public String getEditor() {
        return editor;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public String getISBN13() {
        return isbn13;
    }

    public String getPlayStoreURL() {
        return playStoreURL;
    }
}
