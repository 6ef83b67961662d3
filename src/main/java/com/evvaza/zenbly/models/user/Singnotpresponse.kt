/*
 * Adds a token to DefaultResponse; Gson fills it without the constructor, so a missing token stays
 * null.
 */
package com.evvaza.zenbly.models.user

import com.evvaza.zenbly.models.DefaultResponse

data class Singnotpresponse(
        val token: String
) : DefaultResponse()
