/*
 * Gson fills one finished-session record from JSON, binding each snake_case key to the property of
 * the same name; dates and times stay raw strings, with local and UTC start and end times kept
 * side by side unparsed.
 */
package com.evvaza.zenbly.models.upcomingsessions

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is missing or sent as null leaves its property null,
 * and callers must check before use.
 */
data class Finished(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("session_id")
    val session_id:Int?,
    @SerializedName("member_id")
    val member_id: Int?,
    @SerializedName("training_type")
    val training_type:String?,
    @SerializedName("session_date")
    val session_date:String?,
    @SerializedName("session_start_time")
    val session_start_time: String ?,
    @SerializedName("session_end_time")
    val session_end_time:String?,
    @SerializedName("member_limit")
    val member_limit: Int?,
    @SerializedName("waiting_list")
    val waiting_list:Int?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("gym_category_id")
    val gym_category_id: Int?,
    @SerializedName("category_name")
    val category_name:String?,
    @SerializedName("trainer_id")
    val trainer_id: Int?,
    @SerializedName("user_name")
    val user_name:String?,
    @SerializedName("session_start_time_utc")
    val session_start_time_utc:String?,
    @SerializedName("session_end_time_utc")
    val session_end_time_utc: String?,
    @SerializedName("gym_room")
    val gym_room:String?
)
