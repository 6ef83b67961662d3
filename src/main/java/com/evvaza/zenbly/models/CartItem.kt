/*
 * Cart line holding a nullable name, a nullable Float price and a non-null integer quantity.
 */
package com.evvaza.zenbly.models

data class CartItem(val name: String?, val price: Float?, val quantity: Int)
