/*
 * Holds a group class name, read from the name key into groupclassname, and its gym category id.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Membergroupclass {

    @SerializedName("name")
    @Expose
    var groupclassname: String? = null

    @SerializedName("gym_category_id")
    @Expose
    var gym_category_id: Int? = null
}
