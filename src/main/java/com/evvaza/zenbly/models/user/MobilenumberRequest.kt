/*
 * Request body that pairs a mobile number with a nullable membership flag.
 */
package com.evvaza.zenbly.models.user

data class MobilenumberRequest(
        var mobile: String?,
        var is_member: Boolean?
)
