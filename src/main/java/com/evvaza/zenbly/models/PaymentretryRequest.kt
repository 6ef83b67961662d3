/*
 * Pairs a gym id with an ezypay payment id for a retry request; both may be null.
 */
package com.evvaza.zenbly.models

data class PaymentretryRequest(var gym_id: Int?,
                               var ezypay_payment_id:String?)
