/*
 * Holds a member as nested inside a booking entry: the id, user details and two privacy flags,
 * each null when absent from the JSON.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Member_detail {


    /**
     * The JSON id key maps to this field as memberid.
     */
    @SerializedName("id")
    @Expose
    var memberid: Int? = null


    @SerializedName("user")
    @Expose
    var user: Userdetails? = null

    @SerializedName("privacy_activities")
    @Expose
    var privacy_activities: Boolean? = null

    @SerializedName("privacy_profile_page")
    @Expose
    var privacy_profile_page: Boolean? = null

}
