/*
 * Gson model for a time slot, which keeps its start and end times as unparsed nullable strings.
 */
package com.evvaza.zenbly.models.ptrequest

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Slots {
    @SerializedName("start_time")
    @Expose
    var start_time: String? = null

    @SerializedName("end_time")
    @Expose
    var end_time: String? = null
}
