/*
 * Reads the URL under "terms_and_conditions_url" into tc_url, which stays null if absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Termsconditionsdata{
    @SerializedName("terms_and_conditions_url")
    @Expose
    var tc_url :String?=null
}
