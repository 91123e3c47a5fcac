/*
 * Gson-mapped bean for one topic's user data: its name, a text note, a bookmark flag stored as an
 * int, a target and an audio note path, each with a getter and a setter.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

public class TopicData {
    @SerializedName("topicName")
    private String topicName;
    @SerializedName("textNote")
    private String textNote;
    /**
     * An int rather than a boolean. Gson maps a JSON number here, and the field stays 0 when the
     * key is absent.
     */
    @SerializedName("isBookmarked")
    private int isBookmarked;
    @SerializedName("target")
    private String target;
    /**
     * Only the path is stored; this class does not read or write the audio file itself.
     */
    @SerializedName("audioNotePath")
    private String audioNotePath;


    public String getAudioNotePath() {
        return audioNotePath;
    }

    public void setAudioNotePath(String audioNotePath) {
        this.audioNotePath = audioNotePath;
    }

    public String getTarget() {
        return target;
    }

    public String getTextNote() {
        return textNote;
    }

    public String getTopicName() {
        return topicName;
    }


    public int getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(int isBookmarked) {
        this.isBookmarked = isBookmarked;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTextNote(String textNote) {
        this.textNote = textNote;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
