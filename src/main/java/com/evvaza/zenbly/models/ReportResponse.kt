/*
 * Holds the nullable is_reported flag read from JSON; the class is open so other models can extend
 * it.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ReportResponse {

    @SerializedName("is_reported")
    @Expose
    var is_reported: Boolean? = null
}
