/*
 * Holds a group class with its name, a member count read from the members key, image strings and a
 * gym category id.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Member_group_classes {

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("members")
    @Expose
    var memberscount: Int? = null

    @SerializedName("image_array")
    @Expose
    var image_array: Array<String>? = null

    @SerializedName("gym_category_id")
    @Expose
    var gym_category_id: Int? = null

}
