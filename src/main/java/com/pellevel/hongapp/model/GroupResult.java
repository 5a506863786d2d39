/*
 * Group id and per-member statuses; Gson fills id from either an "id" or a "groupId" key.
 */
package com.pellevel.hongapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupResult {
    @SerializedName(value = "id",alternate = "groupId")
    public String id;
    public List<AddMemberResult> userStatus;
}
