/*
 * Holds one page of group members: the list comes from the data key and the page number from
 * current_page.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupchatMembers {

    @SerializedName("data")
    @Expose
    val groupMembers: List<GroupMembers>? = null

    @SerializedName("current_page")
    @Expose
    var current_page: Int? = null

}
