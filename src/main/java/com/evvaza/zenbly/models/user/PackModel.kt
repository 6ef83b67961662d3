/*
 * Wraps a single package name, which is read from the JSON key "name".
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

//packages
class PackModel {
    @SerializedName("name")
    @Expose
    var packname: String? = null
}
