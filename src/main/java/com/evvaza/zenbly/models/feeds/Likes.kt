/*
 * Immutable Gson model for one liking user: id, names, picture, follow state and three privacy
 * settings, all nullable.
 */
package com.evvaza.zenbly.models.feeds

import com.google.gson.annotations.SerializedName

/**
 * isFollowing is read as an Int under a camelCase key, unlike the snake_case keys of the other
 * fields.
 */
data class Likes(
    @SerializedName("id") val id: Int?,
    @SerializedName("first_name") val first_name: String?,
    @SerializedName("last_name") val last_name: String?,
    @SerializedName("profile_picture") val profile_picture: String?,
    @SerializedName("isFollowing") val isFollowing: Int?,
    @SerializedName("privacy_profile_page") val privacy_profile_page: Int?,
    @SerializedName("privacy_follow_list") val privacy_follow_list: Int?,
    @SerializedName("privacy_activities") val privacy_activities: Int?
)
