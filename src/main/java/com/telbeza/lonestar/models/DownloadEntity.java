/*
 * Ties a download id and an int status to a Title. The id and status setters pass the whole entity
 * to AppPreferences.setCurrentDownloadEntity after each change. setTitle only updates the field,
 * so a new title reaches AppPreferences with the next id or status change.
 */
package com.telbeza.lonestar.models;

import com.telbeza.lonestar.repository.models.Title;

import app.common.AppPreferences;

import com.google.gson.annotations.SerializedName;

public class DownloadEntity {

    @SerializedName("title")
    private Title title;
    @SerializedName("downloadStatus")
    private int downloadStatus;
    @SerializedName("downloadId")
    private long downloadId;

    /**
     * Assigns the fields directly, so construction does not call AppPreferences.
     */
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
        AppPreferences.setCurrentDownloadEntity(this);
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
        AppPreferences.setCurrentDownloadEntity(this);
    }

    public void setTitle(Title title) {
        this.title = title;
    }
}
