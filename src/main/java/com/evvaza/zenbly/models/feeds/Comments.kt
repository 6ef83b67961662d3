/*
 * One comment with its author's names and picture; every field is nullable.
 */
package com.evvaza.zenbly.models.feeds

data class Comments(
    val id: Int?,
    val first_name: String?,
    val last_name: String?,
    val profile_picture: String?,
    val comment: String?,
    val created_at: String?
)
