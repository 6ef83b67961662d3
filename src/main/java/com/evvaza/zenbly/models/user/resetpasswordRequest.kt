/*
 * Carries one nullable email string in a data class.
 */
package com.evvaza.zenbly.models.user

data class resetpasswordRequest(
    val email: String?,
)
