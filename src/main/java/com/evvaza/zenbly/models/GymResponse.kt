/*
 * Open Gson base model that gives subclasses gym_id as a nullable String.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class GymResponse {
    @SerializedName("gym_id")
    @Expose
    var gym_id : String? = null
}
