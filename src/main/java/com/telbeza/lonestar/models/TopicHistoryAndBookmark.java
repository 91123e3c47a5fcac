package com.telbeza.lonestar.models;

/**
 * A customer's topic history and bookmarks as sent to the history-sync server; history and
 * bookmark are JSON arrays of HistoryItem.
 */
public class TopicHistoryAndBookmark {
    /**
     * All four fields are set only by the constructor, so an instance never changes after it is
     * built.
     */
    private String customerId;
    private int topicId;
    private String history;
    private String bookmark;

    /**
     * history and bookmark are already JSON text; they are stored as given and never parsed or
     * checked here.
     */
    public TopicHistoryAndBookmark(String customerId, int topicId, String history, String bookmark) {
        this.customerId = customerId;
        this.topicId = topicId;
        this.history = history;
        this.bookmark = bookmark;
    }

    public String getCustomerId() {
        return customerId;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getHistory() {
        return history;
    }

    public String getBookmark() {
        return bookmark;
    }
}
