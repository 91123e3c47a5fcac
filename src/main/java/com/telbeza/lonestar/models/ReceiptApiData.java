/*
 * Gson holder for one receipt result: product id, purchase ids, expiry flag and date, subscription
 * flag, status code and message. The fields are declared on both sides of the methods but form one
 * set. toString, equals and hashCode all walk them in the order isExpired, expireDate,
 * isSubscription, productId, statusCode, message, inAppPurchaseIds. getInAppPurchaseIds returns
 * the stored list itself, so changes to it change this object.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ReceiptApiData {

    @Expose
    @SerializedName("ProductId")
    private String productId;
    /**
     * Holds the ids as the server sent them; the field is null when the key is missing.
     */
    @Expose
    @SerializedName("InAppPurchaseIds")
    private ArrayList<String> inAppPurchaseIds;

    @Override
    public String toString() {
        return "ReceiptApiData(isExpired=" + this.isExpired + ", expireDate=" + this.expireDate + ", isSubscription=" + this.isSubscription + ", productId=" + this.productId + ", statusCode=" + this.statusCode + ", message=" + this.message + ", inAppPurchaseIds=" + this.inAppPurchaseIds + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptApiData)) {
            return false;
        }
        ReceiptApiData other = (ReceiptApiData) obj;
        if (!Intrinsics.areEqual(this.isExpired, other.isExpired)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expireDate, other.expireDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isSubscription, other.isSubscription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productId, other.productId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.statusCode, other.statusCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.inAppPurchaseIds, other.inAppPurchaseIds)) {
            // ArrayList equality compares element by element in order, so the same ids in a
            // different order are unequal.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean hashes are 1231 for true and 1237 for false. Example with only statusCode 200
        // set: the first four steps stay 0, then 200, then 200*31=6200 for the null message and
        // 6200*31=192200 for the null list.
        int result = this.isExpired == null ? 0 : this.isExpired.hashCode();
        result = result * 31 + (this.expireDate == null ? 0 : this.expireDate.hashCode());
        result = result * 31 + (this.isSubscription == null ? 0 : this.isSubscription.hashCode());
        result = result * 31 + (this.productId == null ? 0 : this.productId.hashCode());
        result = result * 31 + (this.statusCode == null ? 0 : this.statusCode.hashCode());
        result = result * 31 + (this.message == null ? 0 : this.message.hashCode());
        result = result * 31 + (this.inAppPurchaseIds == null ? 0 : this.inAppPurchaseIds.hashCode());
        return result;
    }

    /**
     * Boxed types let Gson leave a missing key as null instead of false or 0.
     */
    @Expose
    @SerializedName("IsExpired")
    private Boolean isExpired;
    @Expose
    @SerializedName("ExpireDate")
    private String expireDate;
    @Expose
    @SerializedName("IsSubscription")
    private Boolean isSubscription;
    @Expose
    @SerializedName("StatusCode")
    private Integer statusCode;
    @Expose
    @SerializedName("Message")
    private String message;

    public final ArrayList<String> getInAppPurchaseIds() {
        return this.inAppPurchaseIds;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getExpireDate() {
        return this.expireDate;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final Boolean getIsSubscription() {
        return this.isSubscription;
    }
}
