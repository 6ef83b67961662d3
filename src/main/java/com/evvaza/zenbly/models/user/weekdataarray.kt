/*
 * Gson SerializedName maps three JSON keys onto read-only strings, so value and both week dates
 * stay as text.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.SerializedName

class weekdataarray (
    @SerializedName("value") val value : String,
    @SerializedName("week_start_date") val week_start_date : String,
    @SerializedName("week_end_date") val week_end_date : String
)
