/*
 * Request body that carries a password for the given lead id.
 */
package com.evvaza.zenbly.models.user

data class PasswordRequest(
    val lead_id: Int?,
    val password: String?,
)
