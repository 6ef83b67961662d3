/*
 * Carries one nullable string, qr_data, in a data class.
 */
package com.evvaza.zenbly.models.user

data class checkinRequest(
    var qr_data: String?,
)
