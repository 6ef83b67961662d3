/*
 * Payment request body: gym and user ids, chosen packs, a plan with its payment schedule, payment
 * method, cart items and a plan-price flag.
 */
package com.evvaza.zenbly.models

data class PaymentDataRequest(
    val gym_id: String?,
    val user_id: String?,
    val gym_packs: List<PackItem>,
    val gym_plan_id: Int?,
    val gym_plan_payment_schedule: String?,
    val payment_method: String?,
    val pos_items: List<CartItem>,
    val gym_plan_price: Boolean?
)
