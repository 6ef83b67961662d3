/*
 * Gson model for a reply with a message and a reference number, both null when absent.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RetryResponse {
    @SerializedName("message")
    @Expose
    var message: String? = null

    @SerializedName("reference_number")
    @Expose
    var reference_number: String? = null
}
