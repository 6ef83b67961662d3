/*
 * Gson model that holds only a room's nullable name.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Gym_room {
    @SerializedName("name")
    @Expose
    var name: String? = null
}
