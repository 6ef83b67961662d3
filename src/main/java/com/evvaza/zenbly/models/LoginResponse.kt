/*
 * Gson model for one token, which stays an empty string when the key is absent.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
    @SerializedName("token")
    @Expose
    var token: String = ""
}
