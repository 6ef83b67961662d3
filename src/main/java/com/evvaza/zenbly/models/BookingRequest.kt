/*
 * Booking request of three nullable ids, compared by value because it is a data class.
 */
package com.evvaza.zenbly.models

data class BookingRequest(val session_id: Int?, val gym_id:Int?, val creche_id:Int?)
