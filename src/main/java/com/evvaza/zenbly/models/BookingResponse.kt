/*
 * Adds a non-null string data field to the inherited is_confirmed flag, but the generated equals
 * and copy ignore that flag.
 */
package com.evvaza.zenbly.models

data class BookingResponse(val data: String): BookingDataResponse()
