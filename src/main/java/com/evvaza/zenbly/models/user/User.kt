/*
 * Nested under ProfileModel's "user" key, this holds a profile picture and an email, each null
 * when absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {

    @SerializedName("profile_picture")
    @Expose
    var profilePicture: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

}
