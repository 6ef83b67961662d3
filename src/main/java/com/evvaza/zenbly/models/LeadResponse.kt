/*
 * Gson model that holds one nullable lead id, read from the "lead_id" JSON key.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LeadResponse {
    @SerializedName("lead_id")
    @Expose
    var leadid: String? = null
}
