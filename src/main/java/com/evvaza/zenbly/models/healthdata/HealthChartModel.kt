/*
 * Holds one week's body measurements and fitness test results as read from JSON by Gson, which
 * matches each property to the key named in its SerializedName annotation. Every value except the
 * week number stays as raw text, so any unit or numeric form is kept as it arrives.
 */
package com.evvaza.zenbly.models.healthdata

import com.google.gson.annotations.SerializedName

/**
 * The week field is the only integer; week_start_date and week_end_date are plain strings whose
 * format nothing here checks or parses.
 */
data class HealthChartModel(
    @SerializedName("weight")  val weight: String,
    @SerializedName("height")  val height: String,
    @SerializedName("chest")  val chest: String,
    @SerializedName("waist")  val waist: String,
    @SerializedName("hips") val hips: String,
    @SerializedName("left_arm")  val left_arm: String,
    @SerializedName("right_arm")  val right_arm: String,
    @SerializedName("left_thigh") val left_thigh: String,
    @SerializedName("right_thigh")  val right_thigh: String,
    @SerializedName("push_ups")  val push_ups: String,
    @SerializedName("plank")  val plank: String,
    @SerializedName("chin_ups") val chin_ups: String,
    @SerializedName("one_minute_row") val one_minute_row: String,
    @SerializedName("squat_1rm")  val squat_1rm: String,
    @SerializedName("deadlift_1rm")  val deadlift_1rm: String,
    @SerializedName("one_km_readmill_run")  val one_km_readmill_run: String,
    @SerializedName("sit_and_reach_test")  val sit_and_reach_test: String,
    @SerializedName("body_fat_percentage")  val body_fat_percentage: String,
    @SerializedName("blood_pressure")  val blood_pressure: String,
    @SerializedName("resting_heart_rate") val resting_heart_rate: String,
    @SerializedName("week")  val week: Int,
    @SerializedName("week_start_date")  val week_start_date: String,
    @SerializedName("week_end_date") val week_end_date: String
)
