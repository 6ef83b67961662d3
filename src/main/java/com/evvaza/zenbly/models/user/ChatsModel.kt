/*
 * Holds one message between a sender and a receiver, with both ids, names and profile pictures, a
 * non-null Long timestamp and optional integer flags.
 */
package com.evvaza.zenbly.models.user

data class ChatsModel(
    val gym_id: String?,
    val message: String?,
    val received_status: Boolean?,
    val receiver_id: Int?,
    val sender_id: Int?,
    val timestamp: Long,
    val senderprofilepic: String?,
    val receiverprofilepic: String?,
    val receivername: String?,
    val sendername: String?,
    val datevisibility: Int?,
    val imageupload: Int?
)
