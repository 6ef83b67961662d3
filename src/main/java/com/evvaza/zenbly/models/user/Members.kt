/*
 * Wraps one booking entry whose member key holds the Member_detail.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Members {

    @SerializedName("member")
    @Expose
    var member_detail: Member_detail? = null

}
