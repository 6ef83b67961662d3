/*
 * Reads the JSON key access_token into accesstoken; the class is open so other response models can
 * extend it.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Tokenresponse {

    @SerializedName("access_token")
    @Expose
    var accesstoken: String? = null
}
