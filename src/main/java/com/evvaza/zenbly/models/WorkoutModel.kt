/*
 * Pairs a workout name with its time duration, both held as nullable strings.
 */
package com.evvaza.zenbly.models

data class WorkoutModel(
    val workoutname: String?,
    val timeduration: String?
)
