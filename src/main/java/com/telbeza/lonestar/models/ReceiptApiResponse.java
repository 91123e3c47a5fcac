/*
 * Gson envelope for a receipt check: code, status and message strings plus a Data list of
 * ReceiptApiData entries. Only data, status and message have getters. toString, equals and
 * hashCode take message first, then code, status and data, even though message is declared last.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ReceiptApiResponse {
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The capitalised key "Data" must match the JSON exactly; a missing key leaves the list null,
     * not empty.
     */
    @Expose
    @SerializedName("Data")
    private ArrayList<ReceiptApiData> data;

    public final ArrayList<ReceiptApiData> getData() {
        return this.data;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        return "ReceiptApiResponse(message=" + this.message + ", code=" + this.code + ", status=" + this.status + ", data=" + this.data + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptApiResponse)) {
            return false;
        }
        ReceiptApiResponse other = (ReceiptApiResponse) obj;
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, other.status)) {
            return false;
        }
        // List comparison delegates to each ReceiptApiData.equals in order.
        if (!Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.message == null ? 0 : this.message.hashCode();
        result = result * 31 + (this.code == null ? 0 : this.code.hashCode());
        result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
        // The list's hash combines its elements' hashCode values, so it changes whenever any
        // element's field changes.
        result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
        return result;
    }

    @Expose
    @SerializedName("message")
    private String message;
}
