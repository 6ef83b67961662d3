/*
 * Group chat message record in which timestamp is the only non-nullable field, so every message
 * carries one.
 */
package com.evvaza.zenbly.models.user

data class GroupChatFirestoreModel(

    val group_id: Int?,
    val sender_id: Long?,
    val sender_name: String? ,
    val message: String?,
    val received_status: Boolean?,
    val timestamp: Long,
    val profile_pic: String?,

)
