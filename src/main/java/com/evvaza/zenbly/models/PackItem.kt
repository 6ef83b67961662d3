/*
 * Pairs a nullable type id with an edited flag; PaymentDataRequest sends a list of these.
 */
package com.evvaza.zenbly.models

data class PackItem(val type_id: Int?, val edited: Boolean)
