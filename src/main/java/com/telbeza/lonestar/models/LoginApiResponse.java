/*
 * Gson response holder for a login call: customer identity and profile fields plus a status and a
 * message. Only customerId, status and message have getters. The name, profession and specialty
 * fields are reached only through toString, equals and hashCode. Gson fills the fields by
 * reflection through their @SerializedName keys, which are capitalised for the identity and
 * profile fields and lower-case for status and message.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LoginApiResponse {
    @Expose
    @SerializedName("CustomerId")
    private String customerId;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("Profession")
    private String profession;
    @Expose
    @SerializedName("Specialty")
    private String specialty;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;

    public final String getCustomerId() {
        return this.customerId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "LoginApiResponse(CustomerId=" + this.customerId + ", FirstName=" + this.firstName + ", LastName=" + this.lastName + ", Profession=" + this.profession + ", Specialty=" + this.specialty + ", status=" + this.status + ", message=" + this.message + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginApiResponse)) {
            return false;
        }
        LoginApiResponse other = (LoginApiResponse) obj;
        // Compares all seven fields in declaration order with the null-safe Intrinsics.areEqual
        // and stops at the first difference.
        if (!Intrinsics.areEqual(this.customerId, other.customerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.firstName, other.firstName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastName, other.lastName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.profession, other.profession)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.specialty, other.specialty)) {
            return false;
        }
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
        // Any null field adds 0. With only message set to "a", every earlier step stays 0 and the
        // last step gives 0*31+97=97.
        int result = this.customerId == null ? 0 : this.customerId.hashCode();
        result = result * 31 + (this.firstName == null ? 0 : this.firstName.hashCode());
        result = result * 31 + (this.lastName == null ? 0 : this.lastName.hashCode());
        result = result * 31 + (this.profession == null ? 0 : this.profession.hashCode());
        result = result * 31 + (this.specialty == null ? 0 : this.specialty.hashCode());
        result = result * 31 + (this.status == null ? 0 : this.status.hashCode());
        result = result * 31 + (this.message == null ? 0 : this.message.hashCode());
        return result;
    }
}
