/*
 * Holds two lists of group classes, member_group_classes and new_group_classes, which share the
 * Membergroupclass type and stay null when absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Groupclass {


    @SerializedName("member_group_classes")
    @Expose
    val member_group_classes: List<Membergroupclass>? = null


    @SerializedName("new_group_classes")
    @Expose
    val new_group_classes: List<Membergroupclass>? = null

}
