/*
 * A slimmer message record than ChatsModel, with the same ids, gym, message and timestamp, but
 * only the sender's name.
 */
package com.evvaza.zenbly.models.user

data class ChatsfirestoreModel(
    val gym_id: String?,
    val message: String?,
    val received_status: Boolean?,
    val receiver_id: Int?,
    val sender_id: Int?,
    val timestamp: Long,
    val sender_name: String?
)
