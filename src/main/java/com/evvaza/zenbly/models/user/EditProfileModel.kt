/*
 * Gson-mapped profile data for editing, together with the list of email change requests.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

data class EditProfileModel (
    @SerializedName("first_name") val first_name:String?,
    @SerializedName("last_name") val last_name:String?,
    @SerializedName("email") val email: String? ,
    @SerializedName("bio") val bio: String? ,
    @SerializedName("profile_picture") val profile_picture: String? ,
    @SerializedName("email_change_requests") val emailchangerequest:List<emailchangerequest>

    )
