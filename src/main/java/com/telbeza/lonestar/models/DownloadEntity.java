package com.telbeza.lonestar.models;

import com.telbeza.lonestar.repository.models.Title;

import app.common.AppPreferences;

import u7.c_2;

/**
 * Tracks one download; changing its id or status saves the whole entity to preferences at once.
 */
public class DownloadEntity {

    @c_2("title")
    private Title title;
    @c_2("downloadStatus")
    private int downloadStatus;
    @c_2("downloadId")
    private long downloadId;

    public DownloadEntity(long downloadId, Title title, int downloadStatus) {
        this.title = title;
        this.downloadStatus = downloadStatus;
        this.downloadId = downloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public Title getTitle() {
        return title;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
        // Each change is saved right away so the current download survives a restart.
        AppPreferences.setCurrentDownloadEntity(this);
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        AppPreferences.setCurrentDownloadEntity(this);
    }

    /**
     * Unlike the other setters, changing the title does not save the entity.
     */
    public void setTitle(Title title) {
        this.title = title;
    }
}
