/*
 * Subscription state parsed by Gson: an active flag, a type string, a list of PackModel entries,
 * and the object under the JSON key "plan", stored as activeplan.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Subscription {

    @SerializedName("is_active")
    @Expose
    var is_active: Boolean? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("packs")
    @Expose
    var packs: List<PackModel>? = null

    @SerializedName("plan")
    @Expose
    var activeplan: Activeplan? = null
}
