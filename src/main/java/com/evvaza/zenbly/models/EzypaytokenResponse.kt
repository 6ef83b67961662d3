/*
 * Response model that adds a single ezypaytoken string to DefaultResponse.
 */
package com.evvaza.zenbly.models

data class EzypaytokenResponse(
    val ezypaytoken: String
) : DefaultResponse()
