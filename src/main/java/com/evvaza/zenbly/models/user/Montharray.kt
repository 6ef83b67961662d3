/*
 * Holds one month's name together with its list of weekly graph entries.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Montharray {
    @SerializedName("month")
    @Expose
    var monthname: String? = null

    /**
     * Filled from the JSON key "graph", not "weekdata".
     */
    @SerializedName("graph")
    @Expose
    var weekdata: List<Weekarray>? = null
}
