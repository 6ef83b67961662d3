/*
 * Holds the is_active flag read from JSON; it is null when the key is missing or null.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Subscriptionresponse {

    @SerializedName("is_active")
    @Expose
    var is_active: Boolean? = null
}
