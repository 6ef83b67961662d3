/*
 * Gson type token capturing List<HealthChartModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.healthdata.HealthChartModel

class HealthChartType internal constructor() :
    TypeToken<List<HealthChartModel>>() {
}
