/*
 * Collects a member's data from one response read by Gson: subscription, upcoming bookings,
 * reports, graph data, available sessions, group classes and an inbox read flag.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.evvaza.zenbly.models.upcomingsessions.Suggestions
import com.evvaza.zenbly.models.upcomingsessions.Upcoming

class Member {


    @SerializedName("subscription_detail")
    @Expose
    var subscription: Subscription? = null

    /**
     * Filled from the bookings key, so the Kotlin name differs from the JSON name.
     */
    @SerializedName("bookings")
    @Expose
    var upcomings: List<Upcoming>? = null


    @SerializedName("available_reports")
    @Expose
    val available_reports: List<Reports>? = null


    @SerializedName("graph_data")
    @Expose
    val graphdata: List<AnalyticsDataModel>? = null


    /**
     * Read from available_sessions into Suggestions entries.
     */
    @SerializedName("available_sessions")
    @Expose
    var suggestions: List<Suggestions>? = null


    /**
     * A single object that holds two class lists; it is not a list itself.
     */
    @SerializedName("group_classes")
    @Expose
    var groupclasses: Groupclass? = null



    @SerializedName("inbox_read")
    @Expose
    var inbox_read: Boolean? = null
}
