/*
 * Holds one chat entry: nullable name, message and date, plus a required integer id and timestamp.
 */
package com.evvaza.zenbly.models.user

data class ChatModel(
    val name: String?,
    val message: String?,
    val date: String?,
    val id: Int,
    val timestamp: Int
)
