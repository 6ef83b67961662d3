/*
 * Holds one story as Gson maps it from JSON: author name and picture, creator id, text, preview
 * image and title. Unlike FeedData it carries no HTML content or like and comment counts.
 */
package com.evvaza.zenbly.models.feeds

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoriesData {
    @SerializedName("author_name")
    @Expose
    var author_name: String? = null

    @SerializedName("author_picture")
    @Expose
    var author_picture: String? = null

    @SerializedName("created_at")
    @Expose
    var created_at: String? = null

    @SerializedName("created_by_user_id")
    @Expose
    var created_by_user_id: Int? = null

    @SerializedName("id")
    @Expose
    var id: Int? = null

    /**
     * Reported state arrives as a number rather than a boolean.
     */
    @SerializedName("is_reported")
    @Expose
    var is_reported: Int? = null

    @SerializedName("plain_text")
    @Expose
    var plain_text: String? = null

    @SerializedName("preview_image")
    @Expose
    var preview_image: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

}
