/*
 * Gson response holder for a password reset, with a status and a message. Only the message has a
 * getter, and equals, hashCode and toString use status, then message.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ResetPasswordApiResponse {
    @Expose
    @SerializedName("status")
    private String status;

    public final String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "ResetPasswordApiResponse(status=" + this.status + ", message=" + this.message + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResetPasswordApiResponse)) {
            return false;
        }
        ResetPasswordApiResponse other = (ResetPasswordApiResponse) obj;
        if (!Intrinsics.areEqual(this.status, other.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: status "ok" (hash 3548) with a null message gives 3548*31+0=109988.
        int result = this.status == null ? 0 : this.status.hashCode();
        result = result * 31 + (this.message == null ? 0 : this.message.hashCode());
        return result;
    }

    @Expose
    @SerializedName("message")
    private String message;
}
