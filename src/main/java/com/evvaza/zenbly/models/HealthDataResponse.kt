/*
 * Response model that adds a single non-null data string to DefaultResponse.
 */
package com.evvaza.zenbly.models

data class HealthDataResponse(
    val data:String
) :  DefaultResponse()
