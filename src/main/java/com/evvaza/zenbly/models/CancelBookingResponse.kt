/*
 * Response extending DefaultResponse with a non-null string data field, which is the only field
 * its equality uses.
 */
package com.evvaza.zenbly.models

data class CancelBookingResponse(val data: String): DefaultResponse()
