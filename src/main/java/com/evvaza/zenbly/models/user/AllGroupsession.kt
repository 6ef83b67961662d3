/*
 * Carries two JSON lists of group classes, new and member ones; either stays null when its key is
 * absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllGroupsession {

    @Expose
    @SerializedName("new_group_classes")
    val new_group_classes: List<New_group_classes>? = null

    @Expose
    @SerializedName("member_group_classes")
    val member_group_classes: List<Member_group_classes>? = null
}
