package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

/**
 * The history-sync server's answer to a restore: a status ("failure" when nothing is stored) and
 * the stored favourites and history.
 */
public class TopicHistoryAndBookmarkApiResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private Data data;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the response has no data object, so check it before reading the arrays.
     */
    public Data getData() {
        return data;
    }

    /**
     * Gson fills both arrays from the response's data object. A key that is missing leaves its
     * array null rather than empty.
     */
    public static class Data {
        @SerializedName("favoriteTopics")
        private HistoryItem[] favoriteTopics;
        @SerializedName("historyItems")
        private HistoryItem[] historyItems;

        public HistoryItem[] getFavoriteTopics() {
            return favoriteTopics;
        }

        public HistoryItem[] getHistoryItems() {
            return historyItems;
        }
    }
}
