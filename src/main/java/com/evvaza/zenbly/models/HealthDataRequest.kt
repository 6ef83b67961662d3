/*
 * Data holder for one dated set of body measurements and fitness results, tied to a gym id and a
 * staff id; every field is nullable.
 */
package com.evvaza.zenbly.models

data class HealthDataRequest(
    val gym_id: Int?,
    val staff_id: Int?,
    val date: String?,
    val body_fat_percentage: Float?,
    val weight: Float?,
    val muscle_mass_weight: Float?,
    val visceral_fat_score: Float?,
    val metabolic_age: Float?,
    val waist: Float?,
    val chest: Float?,
    val hips: Float?,
    val push_ups: Int?,
    val rower: Float?,
    val one_km_readmill_run: Int?,
    val deadlift_1rm: Int?,
    val squat_1rm: Int?,
    val bench_press_1rm: Float?
)
