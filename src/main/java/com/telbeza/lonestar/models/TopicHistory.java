/*
 * Gson-mapped pair of a topic title and its target, with plain getters and setters.
 */
package com.telbeza.lonestar.models;

import com.google.gson.annotations.SerializedName;

public class TopicHistory {
    @SerializedName("title")
    private String title;
    @SerializedName("target")
    private String target;

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
