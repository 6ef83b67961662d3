/*
 * Holds three nullable privacy flags, each bound by @SerializedName to the JSON key of the same
 * name.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its flag null, which is not the same as false.
 */
class PrivacylistModel {

    @SerializedName("privacy_profile_page")
    @Expose
    var privacy_profile_page: Boolean? = null


    @SerializedName("privacy_follow_list")
    @Expose
    var privacy_follow_list: Boolean? = null

    @SerializedName("privacy_activities")
    @Expose
    var privacy_activities: Boolean? = null



}
