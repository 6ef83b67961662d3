/*
 * Carries session start and end times, as strings, and a member id.
 */
package com.evvaza.zenbly.models.user

data class Ptrequest(
        var session_start_time: String?,
        var session_end_time: String?,
        var member_id: Int?
)
