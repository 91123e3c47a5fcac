package com.telbeza.lonestar.models;

import u7.c_2;

/**
 * Minimal JSON record of a visited topic: its title and target.
 */
public class TopicHistory {
    @c_2("title")
    private String title;
    @c_2("target")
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
