/*
 * Holds one nullable report name, and equality and copy use just that field.
 */
package com.evvaza.zenbly.models.user

data class Report(
        val reportname: String?
)
