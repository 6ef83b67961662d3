/*
 * Same key/value mapping as Reports, but the fields default to "": an absent key keeps "", and a
 * JSON null sets null.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportsModel {


    @SerializedName("key")
    @Expose
    var Report_key: String? = ""

    @SerializedName("value")
    @Expose
    var Report_name: String? = ""
}
