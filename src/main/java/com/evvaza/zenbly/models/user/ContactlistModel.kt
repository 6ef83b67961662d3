/*
 * Gson-mapped contact entry with names, picture, mobile, role and two integer privacy settings,
 * all of them nullable.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

data class ContactlistModel(
    @SerializedName("id") val user_id: Int?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?,
    @SerializedName("profile_picture") val profile_picture: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("role") val role: String?,
    @SerializedName("privacy_activities") val privacy_activities: Int?,
    @SerializedName("privacy_profile_page") val privacy_profile_page: Int?,
)
