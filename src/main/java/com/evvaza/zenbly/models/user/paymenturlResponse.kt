/*
 * Holds a mutable checkoutUrl that stays null until something sets it.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class paymenturlResponse {
    /**
     * Expose only matters to a Gson instance set to skip fields without it.
     */
    @Expose
    @SerializedName("checkoutUrl")
    var checkoutUrl: String? = null
}
