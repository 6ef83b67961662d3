/*
 * Cancellation request carrying a nullable id and a nullable waive_fee flag.
 */
package com.evvaza.zenbly.models

data class CancelBookingRequest(val id:Int?, val waive_fee: Boolean?)
