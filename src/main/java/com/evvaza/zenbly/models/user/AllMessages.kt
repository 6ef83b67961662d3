/*
 * Splits one JSON response into personal and group chat lists; either list stays null if its key
 * is missing.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllMessages {

    @Expose
    @SerializedName("personal_chats")
    val personal_chats: List<Personal_chats>? = null

    @Expose
    @SerializedName("group_chats")
    val group_chats: List<Group_chats>? = null
}
