/*
 * Gson maps a JSON object with upcoming, finished and suggestions arrays into three typed lists.
 */
package com.evvaza.zenbly.models.upcomingsessions

import com.google.gson.annotations.SerializedName

data class Events(
    @SerializedName("upcoming")
    val upcoming: List<Upcoming>,
    @SerializedName("finished")
    val finished: List<Finished>,
    @SerializedName("suggestions")
    val suggestions:List<Suggestions>
)
