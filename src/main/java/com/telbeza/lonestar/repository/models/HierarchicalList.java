package com.telbeza.lonestar.repository.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A list of the title (table of contents, an index), read from its file in the edition's "lists"
 * folder, or one entry of such a list. An entry has a display name and either the target id of a
 * topic or entries of its own (a nested level). It travels whole in an intent extra.
 */
public class HierarchicalList implements Parcelable {
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("targetId")
    private String targetId;
    @SerializedName("items")
    private ArrayList<HierarchicalList> items;

    /** Fields are read in the order writeToParcel writes them. */
    protected HierarchicalList(Parcel in) {
        displayName = in.readString();
        fileName = in.readString();
        targetId = in.readString();
        // writeTypedList writes a null list as a marker, and createTypedArrayList turns that
        // marker back into null. A topic entry's null items therefore stays null after the round
        // trip.
        items = in.createTypedArrayList(CREATOR);
    }

    /**
     * The constructor also uses this creator to rebuild each nested entry.
     */
    public static final Creator<HierarchicalList> CREATOR = new Creator<HierarchicalList>() {
        @Override
        public HierarchicalList createFromParcel(Parcel in) {
            return new HierarchicalList(in);
        }

        @Override
        public HierarchicalList[] newArray(int size) {
            return new HierarchicalList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(fileName);
        dest.writeString(targetId);
        // Nested entries are written recursively through each entry's own writeToParcel. A deep or
        // long list makes a large parcel.
        dest.writeTypedList(items);
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The list's file name, e.g. "toc.json"; null for an entry. */
    public String getFileName() {
        return fileName;
    }

    /**
     * Lets a list read from its file be given the name of that file, since an entry loaded on its
     * own may lack it.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The topic an entry opens; null for a list or a nested level. */
    public String getTargetId() {
        return targetId;
    }

    /** The entries of a list or of a nested level; null for a topic entry. */
    public ArrayList<HierarchicalList> getItems() {
        return items;
    }
}
