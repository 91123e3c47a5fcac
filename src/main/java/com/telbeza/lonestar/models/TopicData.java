package com.telbeza.lonestar.models;

import u7.c_2;

/**
 * Per-topic user data: note text, audio note path and bookmark flag, keyed by target.
 */
public class TopicData {
    @c_2("topicName")
    private String topicName;
    @c_2("textNote")
    private String textNote;
    /**
     * The bookmark flag is kept as an int, not a boolean, and is written to JSON as that number.
     */
    @c_2("isBookmarked")
    private int isBookmarked;
    @c_2("target")
    private String target;
    @c_2("audioNotePath")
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
