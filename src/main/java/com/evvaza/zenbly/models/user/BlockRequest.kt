/*
 * Wraps one nullable member id; no annotation renames it, so it keeps the name member_id.
 */
package com.evvaza.zenbly.models.user

data class BlockRequest(
    val member_id: Int?
)
