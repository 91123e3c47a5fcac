/*
 * Gson response holder for one group: names, ids, status and search fields mapped from snake_case
 * JSON keys, plus an InstitutionID key. It has no getters or setters, so Gson fills the fields by
 * reflection, and other code sees them only through toString, equals and hashCode. All three take
 * the fields in the same order, which starts with groupId rather than following the declaration
 * order.
 */
package com.telbeza.lonestar.models;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GroupApiResponse {
    @Expose
    @SerializedName("group_name")
    private String groupName;

    /**
     * The ids are boxed Integers, so a missing JSON key stays null instead of becoming 0.
     */
    @Expose
    @SerializedName("group_id")
    private Integer groupId;
    @Expose
    @SerializedName("group_description")
    private String groupDescription;
    @Expose
    @SerializedName("group_type_id")
    private Integer groupTypeId;
    @Expose
    @SerializedName("group_owner")
    private Integer groupOwner;
    @Expose
    @SerializedName("group_status")
    private Integer groupStatus;
    @Expose
    @SerializedName("group_search_keywords")
    private String groupSearchKeywords;
    @Expose
    @SerializedName("group_creation_date")
    private String groupCreationDate;
    /**
     * Kept as a String, not a Boolean, so whatever text the server sends is stored unchanged.
     */
    @Expose
    @SerializedName("group_is_searchable")
    private String groupIsSearchable;
    @Expose
    @SerializedName("InstitutionID")
    private String institutionId;

    @Override
    public String toString() {
        // The labels use the JSON key names, not the Java field names.
        return "GroupApiResponse(group_id=" + this.groupId + ", group_name=" + this.groupName + ", group_description=" + this.groupDescription + ", group_type_id=" + this.groupTypeId + ", group_owner=" + this.groupOwner + ", group_status=" + this.groupStatus + ", group_search_keywords=" + this.groupSearchKeywords + ", group_creation_date=" + this.groupCreationDate + ", group_is_searchable=" + this.groupIsSearchable + ", InstitutionID=" + this.institutionId + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupApiResponse)) {
            return false;
        }
        GroupApiResponse other = (GroupApiResponse) obj;
        // Each field is compared with the null-safe Intrinsics.areEqual, and the first mismatch
        // returns false.
        if (!Intrinsics.areEqual(this.groupId, other.groupId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupName, other.groupName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupDescription, other.groupDescription)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupTypeId, other.groupTypeId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupOwner, other.groupOwner)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupStatus, other.groupStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupSearchKeywords, other.groupSearchKeywords)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupCreationDate, other.groupCreationDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupIsSearchable, other.groupIsSearchable)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.institutionId, other.institutionId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the ten fields with multiplier 31, using 0 for null. With every field null the
        // result is 0; for larger values the int arithmetic wraps on overflow.
        int result = this.groupId == null ? 0 : this.groupId.hashCode();
        result = result * 31 + (this.groupName == null ? 0 : this.groupName.hashCode());
        result = result * 31 + (this.groupDescription == null ? 0 : this.groupDescription.hashCode());
        result = result * 31 + (this.groupTypeId == null ? 0 : this.groupTypeId.hashCode());
        result = result * 31 + (this.groupOwner == null ? 0 : this.groupOwner.hashCode());
        result = result * 31 + (this.groupStatus == null ? 0 : this.groupStatus.hashCode());
        result = result * 31 + (this.groupSearchKeywords == null ? 0 : this.groupSearchKeywords.hashCode());
        result = result * 31 + (this.groupCreationDate == null ? 0 : this.groupCreationDate.hashCode());
        result = result * 31 + (this.groupIsSearchable == null ? 0 : this.groupIsSearchable.hashCode());
        result = result * 31 + (this.institutionId == null ? 0 : this.institutionId.hashCode());
        return result;
    }
}
