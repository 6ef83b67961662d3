/*
 * Adds one non-null string, checkinstatusdata, to whatever DefaultResponse carries.
 */
package com.evvaza.zenbly.models.user

import com.evvaza.zenbly.models.DefaultResponse

data class CheckinstatusResponse(
    val checkinstatusdata: String
) : DefaultResponse()
