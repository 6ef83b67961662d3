package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnalyticsDataModel {
    @SerializedName("name")
    @Expose
    var name: String? = null

    // JvmName frees getMonthdata() for the callers that use the Java-style form
    @SerializedName("data")
    @Expose
    @get:JvmName("monthdataList")
    var monthdata: List<Montharray>? = null

    fun getMonthdata() = monthdata
}
