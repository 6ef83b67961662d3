/*
 * Carries the new and old passwords together with the gym and user ids; all may be null.
 */
package com.evvaza.zenbly.models

data class changePasswordRequest(
    var new_password: String?,
    var old_password: String?,
    var gym_id: Int?,
    var user_id: Int?
)
