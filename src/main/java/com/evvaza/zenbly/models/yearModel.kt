/*
 * Wraps a single nullable year as an Int.
 */
package com.evvaza.zenbly.models

data class yearModel(
    val year: Int?
)
