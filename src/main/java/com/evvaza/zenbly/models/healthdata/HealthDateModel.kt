/*
 * Holds one measurement record read from JSON, with each @SerializedName matching a snake_case
 * key. All fields are nullable, so a key that is absent or null leaves its property null. Height
 * and weight stay strings, while the other measures are integers.
 */
package com.evvaza.zenbly.models.healthdata

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals and hashCode compare all nineteen properties, so records sharing an id
 * but differing in any measurement are unequal.
 */
data class HealthDateModel(
        @SerializedName("id") val id : Int?,
        @SerializedName("member_id") val member_id : Int?,
        @SerializedName("staff_id") val staff_id : Int?,
        @SerializedName("date") val date : String?,
        @SerializedName("height") val height : String?,
        @SerializedName("weight") val weight : String?,
        @SerializedName("chest") val chest : Int?,
        @SerializedName("waist") val waist : Int?,
        @SerializedName("hips") val hips : Int?,
        @SerializedName("body_fat_percentage") val body_fat_percentage : Int?,
        @SerializedName("push_ups") val push_ups : Int?,
        @SerializedName("squat_1rm") val squat_1rm : Int?,
        @SerializedName("deadlift_1rm") val deadlift_1rm : Int?,
        @SerializedName("one_km_readmill_run") val one_km_readmill_run : Int?,
        @SerializedName("bench_press_1rm") val bench_press_1rm : Int?,
        @SerializedName("muscle_mass_weight") val muscle_mass_weight : Int?,
        @SerializedName("visceral_fat_score") val visceral_fat_score : Int?,
        @SerializedName("metabolic_age") val metabolic_age : Int?,
        @SerializedName("rower") val rower : Int?

)
