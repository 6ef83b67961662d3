/*
 * Holds a member's first and last name, plus an id read from the JSON key id into memberid.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

data class BlockModel(
    @SerializedName("id") val memberid: Int?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?
)
