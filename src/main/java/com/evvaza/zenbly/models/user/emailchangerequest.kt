/*
 * Gson SerializedName maps five JSON keys onto read-only properties, and request_expiry stays an
 * unparsed string.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

class emailchangerequest (

    @SerializedName("id") val id : Int,
    @SerializedName("is_email_verified") val is_email_verified : Boolean,
    @SerializedName("old_email") val old_email : String,
    @SerializedName("new_email") val new_email : String,
    @SerializedName("request_expiry") val request_expiry : String
)
