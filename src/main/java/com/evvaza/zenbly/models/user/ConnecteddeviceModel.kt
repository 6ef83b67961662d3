/*
 * Gson-mapped record of a connected device, pairing user and member ids with a name, a picture and
 * a token.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null.
 */
data class ConnecteddeviceModel(
    @SerializedName("user_id") val user_id: Int?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?,
    @SerializedName("profile_picture") val profile_picture: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("member_id") val member_id: Int?,
)
