/*
 * Carries only the email address for a password reset request; it may be null.
 */
package com.evvaza.zenbly.models

data class resetpasswordRequest(
    val email: String?
)
