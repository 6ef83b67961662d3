/*
 * Gson model pairing a name with the list read from the JSON key data, which is stored as
 * monthdata.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnalyticsDataModel {
    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("data")
    @Expose
    var monthdata: List<Montharray>? = null
}
