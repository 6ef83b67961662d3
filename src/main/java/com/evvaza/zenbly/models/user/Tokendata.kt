/*
 * Holds a device ID read from the JSON key "deviceID", null when absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Tokendata{
    @SerializedName("deviceID")
    @Expose
    var deviceID :String?=null
}
