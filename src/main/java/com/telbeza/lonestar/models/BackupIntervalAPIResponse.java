/*
 * Gson response holder with three string fields, value, message and status, mapped by
 * @SerializedName and marked @Expose. It has no getters, so the fields are reachable only through
 * toString, equals and hashCode, which all take them in the order status, message, value.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BackupIntervalAPIResponse {

    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("status")
    private String status;

    @Override
    public String toString() {
        return "BackupIntervalAPIResponse(status=" + this.status + ", message=" + this.message + ", value=" + this.value + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BackupIntervalAPIResponse)) {
            return false;
        }
        BackupIntervalAPIResponse other = (BackupIntervalAPIResponse) obj;
        // Intrinsics.areEqual is null-safe, so two null fields count as equal.
        if (!Intrinsics.areEqual(this.status, other.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: status null, message "a" and value null give 0, then 0*31+97=97, then
        // 97*31+0=3007.
        int result = this.status == null ? 0 : this.status.hashCode();
        result = result * 31 + (this.message == null ? 0 : this.message.hashCode());
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        return result;
    }
}
