/*
 * Request payload pairing a mutable, nullable gym id with a read-only list of report strings.
 */
package com.evvaza.zenbly.models

data class AnalyticsDataRequest(var gym_id: Int?, val reports: List<String>)
