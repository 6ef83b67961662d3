/*
 * Holds one chat group read from JSON by Gson; any key missing from the payload leaves its field
 * null.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllChatGroups {

    @Expose
    @SerializedName("group_name")
    var group_name: String? = null

    @Expose
    @SerializedName("gym_category_id")
    var gym_category_id: Int? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    /**
     * Bound to the JSON key members, not memberscount.
     */
    @Expose
    @SerializedName("members")
    var memberscount: Int? = null

    @Expose
    @SerializedName("image_array")
    var image_array: Array<String>? = null

}
