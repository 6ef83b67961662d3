/*
 * Adds a non-null paymentdata string to whatever PaymentstatusResponse already holds.
 */
package com.evvaza.zenbly.models

data class PaymentstatusDataResponse(

    val paymentdata: String

):PaymentstatusResponse()
