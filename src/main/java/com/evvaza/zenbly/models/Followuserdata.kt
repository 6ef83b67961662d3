/*
 * Gson model for follower and following counts; each count stays null when its JSON key is absent.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Followuserdata {
    @SerializedName("followersCount")
    @Expose
     var  followersCount: Int? = null

    @SerializedName("followingCount")
    @Expose
    var  followingCount: Int? = null
}
