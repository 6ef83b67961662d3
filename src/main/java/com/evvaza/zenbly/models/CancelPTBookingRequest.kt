/*
 * Request carrying one nullable id, with value-based equality and copy from the data class.
 */
package com.evvaza.zenbly.models

data class CancelPTBookingRequest(val id:Int?)
