/*
 * One page of stories: its page number and the StoriesData list under the JSON key data.
 */
package com.evvaza.zenbly.models.feeds

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Stories {
    @SerializedName("current_page")
    @Expose
    var current_page: Int? = null

    @SerializedName("data")
    @Expose
    val storieslist: List<StoriesData>? = null

}
