/*
 * Gson model for a member profile response: nested personal details, follower, following and
 * group-class counts, a list of mutual connections and an is_following flag. Every property is
 * nullable and stays null when its key is missing from the JSON.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Memberdata {
    @SerializedName("member_details")
    @Expose
    var memberdetails: Memberdetails? = null

    @SerializedName("followers_count")
    @Expose
    var followers_count: Int? = null

    @SerializedName("following_count")
    @Expose
    var following_count: Int? = null

    @SerializedName("group_class_count")
    @Expose
    var group_class_count: Int? = null

    @SerializedName("mutual_connections")
    @Expose
    var mutual_connections: List<Mutual_connections>? = null

    /**
     * A JSON boolean here, whereas Likes reads its follow state as an Int.
     */
    @SerializedName("is_following")
    @Expose
    var is_following: Boolean? = null

    class Memberdetails {
        @SerializedName("id")
        @Expose
        var memberid: Int? = null

        @SerializedName("user_id")
        @Expose
        var userid: Int? = null

        @SerializedName("first_name")
        @Expose
        var firstName: String? = null

        @SerializedName("last_name")
        @Expose
        var lastName: String? = null

        @SerializedName("profile_picture")
        @Expose
        var profilepicture: String? = null

        @SerializedName("bio")
        @Expose
        var bio: String? = null

        /**
         * The three privacy_* keys map to properties with other names, so trace them by JSON key,
         * not by property name.
         */
        @SerializedName("privacy_activities")
        @Expose
        var member_activities: Int? = null

        @SerializedName("privacy_follow_list")
        @Expose
        var member_follow_list: Int? = null

        @SerializedName("privacy_profile_page")
        @Expose
        var member_profilepage: Int? = null
    }
}
