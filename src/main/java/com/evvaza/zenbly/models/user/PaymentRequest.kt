/*
 * Payment request body; amount is its only non-nullable field, so callers must always supply it.
 */
package com.evvaza.zenbly.models.user

data class PaymentRequest(
        var id: String?,
        var amount: Double,
        var type: String?,
        var lead_id: Int?,
        var redirect_url: String?,
        var payment_schedule: String?,
        var cancelUrl: String?
)
