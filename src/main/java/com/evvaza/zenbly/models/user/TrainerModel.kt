/*
 * Wraps a Trainerdata record, read from the JSON key "info", with follower and following counts
 * and an is_following value.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrainerModel {


    /**
     * This field is typed Int, so the JSON must give a number here rather than true or false.
     */
    @SerializedName("is_following")
    @Expose
    var is_following : Int? = null

    @SerializedName("follower_count")
    @Expose
    var follower_count : Int? = null

    @SerializedName("following_count")
    @Expose
    var following_count : Int? = null

    @SerializedName("info")
    @Expose
    var trainerdata : Trainerdata? = null
}
