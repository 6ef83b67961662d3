/*
 * One cart line: an item name, a price held as text, and a required quantity.
 */
package com.evvaza.zenbly.models.user

data class PaymentCartItem(
    val name: String?,
    val price: String?,
    val quantity: Int
)
