/*
 * Post text and preview image, with flags for showing it in feeds and in stories.
 */
package com.evvaza.zenbly.models.feeds

data class FeedsRequest (

    var plain_text : String?,
    var preview_image : String?,
    var display_in_feeds : Boolean?,
    var display_in_stories : Boolean?
)
