/*
 * Holds one group chat message as a value type; every field may be null except timestamp, which
 * must be given when constructing it.
 */
package com.evvaza.zenbly.models.user

data class GroupChatsModel(val group_id: Int?,
                           val sender_id: Long?,
                           val sendername: String?,
                           val message: String?,
                           val received_status: Boolean?,
                           val timestamp: Long,
                           val datevisibility: Int?,
                            val profilepic: String?






) {
}
