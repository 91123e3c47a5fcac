/*
 * Topic history entry with target id, title, anchor, URL and a hidden id. Gson reads it under
 * m-prefixed JSON keys, and it can pass between Android components as a Parcelable. Parcelling
 * writes the five strings in a fixed order that the Parcel constructor reads back in the same
 * order. The Comparable implementation lets lists of items be sorted.
 */
package com.telbeza.lonestar.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class represents the topic history item.
 */
public class HistoryItem implements Parcelable, Comparable<HistoryItem> {
    @Expose
    @SerializedName("mTargetId")
    private String targetId;
    @Expose
    @SerializedName("mTopicTitle")
    private String topicTitle;
    @Expose
    @SerializedName("mAnchor")
    private String anchor;
    @Expose
    @SerializedName("mTopicURL")
    private String topicUrl;
    @Expose
    @SerializedName("mHiddenId")
    private String hiddenId;

    /**
     * Lets Gson and callers build an empty item and fill it with setters.
     */
    public HistoryItem() {
    }

    /**
     * The reads must stay in the order writeToParcel writes, or values land in the wrong fields.
     */
    protected HistoryItem(Parcel in) {
        targetId = in.readString();
        topicTitle = in.readString();
        anchor = in.readString();
        topicUrl = in.readString();
        this.hiddenId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Creator<HistoryItem> CREATOR = new Creator<HistoryItem>() {
        @Override
        public HistoryItem createFromParcel(Parcel in) {
            return new HistoryItem(in);
        }

        @Override
        public HistoryItem[] newArray(int size) {
            return new HistoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Orders history items by topic title.
     */
    @Override
    public int compareTo(HistoryItem another) {
        // Both titles must be non-null: a null title on this item or on the other makes this line
        // throw NullPointerException. The comparison is case-sensitive, so "Zeta" sorts before
        // "alpha".
        return topicTitle.compareTo(another.getTopicTitle());
    }

    @Override
    public String toString() {
        return "HistoryItem{" +
                "mTopicTitle='" + topicTitle + '\'' +
                '}';
    }

    public String getAnchor() {
        return anchor;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }


    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public void setHiddenId(String hiddenId) {
        this.hiddenId = hiddenId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor.
        dest.writeString(targetId);
        dest.writeString(topicTitle);
        dest.writeString(anchor);
        dest.writeString(topicUrl);
        dest.writeString(hiddenId);
    }
}
