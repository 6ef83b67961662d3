/*
 * Adds a registration URL to DefaultResponse, and data-class equality compares only that URL.
 */
package com.evvaza.zenbly.models.user

import com.evvaza.zenbly.models.DefaultResponse

data class Registrationresponse(
        val member_registration_url: String
) : DefaultResponse()
