/*
 * Immutable Gson mapping of a user record whose properties are all declared non-null. Gson fills
 * fields by reflection, so a JSON key that is missing or null can still leave a null in these
 * properties.
 */
package com.evvaza.zenbly.models.purchasehistory

import com.google.gson.annotations.SerializedName

/**
 * mobile is parsed as an Int, so a number too large for Int or a non-numeric string makes the Gson
 * parse fail.
 */
data class User(
    @SerializedName("id")
    val id: Int,
    @SerializedName("first_name")
    val first_name: String,
    @SerializedName("last_name")
    val last_name: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("mobile")
    val mobile: Int,
    @SerializedName("dob")
    val dob: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("role")
    val role: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("device_token")
    val device_token: String,
    @SerializedName("is_active")
    val is_active: Boolean,
    @SerializedName("is_email_verified")
    val is_email_verified: Boolean,
    @SerializedName("is_super_admin")
    val is_super_admin: Boolean,
    @SerializedName("profile_picture")
    val profile_picture: String,
    @SerializedName("created_at")
    val created_at: String,
    @SerializedName("updated_at")
    val updated_at: String
)
