/*
 * Open Gson model with one nullable message, so other classes may extend it.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class PaymentstatusResponse {
    @SerializedName("message")
    @Expose
    var message: String? = null
}
