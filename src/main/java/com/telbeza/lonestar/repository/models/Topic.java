package com.telbeza.lonestar.repository.models;

import com.google.gson.annotations.SerializedName;

/**
 * A topic of an edition, from the edition's topics.json. There topicUrl is the page's path in the
 * edition's content folder ("/topics/Asthma.html"); the model hands it out as a file:// URL.
 */
public class Topic {
    @SerializedName("targetId")
    private String targetId;
    @SerializedName("topicTitle")
    private String topicTitle;
    @SerializedName("topicUrl")
    private String topicUrl;
    @SerializedName("topicHiddenId")
    private String topicHiddenId;

    public String getTargetId() {
        return targetId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicHiddenId() {
        return topicHiddenId;
    }
}
