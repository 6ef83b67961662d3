/*
 * Holds a value with its week and year, all as strings, and Gson's String adapter also accepts
 * JSON numbers here.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Weekarray {

    @SerializedName("value")
    @Expose
    var value: String? = null

    @SerializedName("week")
    @Expose
    var week: String? = null

    @SerializedName("year")
    @Expose
    var year: String? = null

}
