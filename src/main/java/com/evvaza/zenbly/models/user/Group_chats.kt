/*
 * Holds a group chat summary that Gson reads from JSON: each field takes the value of its named
 * key and stays null when that key is missing.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Group_chats {
    @SerializedName("id")
    @Expose
    var group_Id: Int? = null

    @SerializedName("image_array")
    @Expose
    var image_array: Array<String>? = null

    @SerializedName("members")
    @Expose
    var membersCount: Int? = null

    @SerializedName("group_name")
    @Expose
    var group_Name: String? = null

    @SerializedName("last_message")
    @Expose
    var last_Message: String? = null


    /**
     * Holds last_message_created_at as the raw string, not parsed into a time value.
     */
    @SerializedName("last_message_created_at")
    @Expose
    var time: String? = null



}
