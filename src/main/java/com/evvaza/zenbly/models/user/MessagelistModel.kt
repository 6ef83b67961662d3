/*
 * Holds one entry of a message list; each property is filled from the JSON key named in its
 * annotation, and every field may be null.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

data class MessagelistModel(
    @SerializedName("id") val id: Int?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?,
    @SerializedName("profile_picture") val profile_picture: String?,
    @SerializedName("last_message") val last_message: String?,
    @SerializedName("updated_at") val updated_at: String?
)
