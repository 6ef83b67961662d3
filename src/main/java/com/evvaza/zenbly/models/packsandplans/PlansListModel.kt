/*
 * Gson model for one plan in a list: id, name and price, with the price kept as a string rather
 * than a number.
 */
package com.evvaza.zenbly.models.packsandplans

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlansListModel {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("price")
    @Expose
    var price: String? = null
}
