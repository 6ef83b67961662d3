/*
 * Gson model for a payment reply, holding a reference number and a message that is stored as
 * paymentmessage.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentDataResponse {
    @SerializedName("reference_number")
    @Expose
    var referencenumber: String? = null

    @SerializedName("message")
    @Expose
    var paymentmessage: String? = null
}
