/*
 * Holds one group class session slot that Gson reads from JSON, with its schedule, booking state
 * and booking flags, plus nested staff, room and booking objects; every field is nullable and
 * stays null when its key is missing.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GroupclassSlots {

    /**
     * Holds the start time as the raw UTC string, with no parsing.
     */
    @SerializedName("session_start_time_utc")
    @Expose
    var session_start_time_utc: String? = null


    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("booking_id")
    @Expose
    var booking_id: Int? = null

    @SerializedName("booking_status")
    @Expose
    var booking_status: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * Filled from bookings_image_array, so the Kotlin name differs from the JSON key.
     */
    @SerializedName("bookings_image_array")
    @Expose
    var image_array: Array<String>? = null

    /**
     * Each entry from the bookings key is a Members wrapper whose member key holds a
     * Member_detail.
     */
    @SerializedName("bookings")
    @Expose
    val members: List<Members>? = null

    /**
     * Read separately from the members list, so its size and this count are not tied to each
     * other.
     */
    @SerializedName("bookings_count")
    @Expose
    var bookings_count: Int? = null

    @SerializedName("training_type")
    @Expose
    var training_type: String? = null

    @SerializedName("lockout_period")
    @Expose
    var lockout_period: Int? = null


    @SerializedName("penalty_fee")
    @Expose
    var penalty_fee: Double? = null

    @SerializedName("open_to_bookings")
    @Expose
    var open_to_bookings: Boolean? = null

    @SerializedName("to_waiting_list")
    @Expose
    var to_waiting_list: Boolean? = null

    @SerializedName("gym_staff")
    @Expose
    var gym_staff: Staff? = null

    @SerializedName("gym_room")
    @Expose
    var gym_room: Gym_room? = null




}
