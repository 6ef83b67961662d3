/*
 * Gson-mapped base class with one nullable flag read from is_confirmed, which stays null when the
 * JSON omits that key.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BookingDataResponse{

    @SerializedName("is_confirmed")
    @Expose
    val is_confirmed: Boolean? = null
}
