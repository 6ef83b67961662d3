/*
 * Holds one comment's text, which may be null, for a comment request.
 */
package com.evvaza.zenbly.models.feeds

data class CommentRequest(
    val comment: String?
)
