package com.telbeza.lonestar.models;

import fc.i_2;

import u7.a_2;
import u7.c_2;

/**
 * JSON reply describing a group; ids and numeric codes are boxed Integers so missing keys stay
 * null rather than 0.
 */
public final class GroupApiResponse {
    @a_2
    @c_2("group_name")
    private String groupName;

    @a_2
    @c_2("group_id")
    private Integer groupId;
    @a_2
    @c_2("group_description")
    private String groupDescription;
    @a_2
    @c_2("group_type_id")
    private Integer groupTypeId;
    @a_2
    @c_2("group_owner")
    private Integer groupOwner;
    @a_2
    @c_2("group_status")
    private Integer groupStatus;
    @a_2
    @c_2("group_search_keywords")
    private String groupSearchKeywords;
    @a_2
    @c_2("group_creation_date")
    private String groupCreationDate;
    /**
     * Searchable flag arrives as a string, not a boolean.
     */
    @a_2
    @c_2("group_is_searchable")
    private String groupIsSearchable;
    @a_2
    @c_2("InstitutionID")
    private String institutionId;

    @Override
    public String toString() {
        return "GroupApiResponse(group_id=" + this.groupId + ", group_name=" + this.groupName + ", group_description=" + this.groupDescription + ", group_type_id=" + this.groupTypeId + ", group_owner=" + this.groupOwner + ", group_status=" + this.groupStatus + ", group_search_keywords=" + this.groupSearchKeywords + ", group_creation_date=" + this.groupCreationDate + ", group_is_searchable=" + this.groupIsSearchable + ", InstitutionID=" + this.institutionId + ")";
    }

    /**
     * Equality covers all ten fields, each compared null-aware in the order used by hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupApiResponse)) {
            return false;
        }
        GroupApiResponse other = (GroupApiResponse) obj;
        if (!i_2.a(this.groupId, other.groupId)) {
            return false;
        }
        if (!i_2.a(this.groupName, other.groupName)) {
            return false;
        }
        if (!i_2.a(this.groupDescription, other.groupDescription)) {
            return false;
        }
        if (!i_2.a(this.groupTypeId, other.groupTypeId)) {
            return false;
        }
        if (!i_2.a(this.groupOwner, other.groupOwner)) {
            return false;
        }
        if (!i_2.a(this.groupStatus, other.groupStatus)) {
            return false;
        }
        if (!i_2.a(this.groupSearchKeywords, other.groupSearchKeywords)) {
            return false;
        }
        if (!i_2.a(this.groupCreationDate, other.groupCreationDate)) {
            return false;
        }
        if (!i_2.a(this.groupIsSearchable, other.groupIsSearchable)) {
            return false;
        }
        if (!i_2.a(this.institutionId, other.institutionId)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields as result * 31 + field hash, with null counting as 0; keep this list in
     * step with equals when a field is added.
     */
    @Override
    public int hashCode() {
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
