/*
 * Wraps a non-null list of report strings, which may be empty.
 */
package com.evvaza.zenbly.models

data class Reportslist(
    val reports: List<String>
)
