/*
 * Trainer details nested in TrainerModel, each field null when its key is absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Trainerdata {
    @SerializedName("id")
    @Expose
    var id : Int? = null

    @SerializedName("profile_picture")
    @Expose
    var profilePicture : String? = null

    @SerializedName("bio")
    @Expose
    var bio : String? = null

    /**
     * The privacy settings are Int here, though ProfileModel reads the same keys as Boolean, and
     * Gson's Int adapter needs numbers.
     */
    @SerializedName("privacy_profile_page")
    @Expose
    var privacy_profile_page :  Int? = null


    @SerializedName("privacy_follow_list")
    @Expose
    var  privacy_follow_list :  Int? = null


    @SerializedName("privacy_activities")
    @Expose
    var privacy_activities :  Int? = null
}
