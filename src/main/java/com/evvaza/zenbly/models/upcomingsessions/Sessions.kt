/*
 * Gson maps bookings into upcoming and available_sessions into suggestions, renaming both JSON
 * keys.
 */
package com.evvaza.zenbly.models.upcomingsessions

import com.google.gson.annotations.SerializedName

data class Sessions(
    @SerializedName("bookings")
    val upcoming: List<Upcoming>,
    @SerializedName("available_sessions")
    val suggestions:List<Suggestions>
)
