/*
 * Maps a JSON "key"/"value" pair into reportkey and reportvalue, each null when absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Reports {
    @SerializedName("key")
    @Expose
    var reportkey: String? = null

    @SerializedName("value")
    @Expose
    var reportvalue :String?=null
}
