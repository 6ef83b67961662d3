package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.healthdata.HealthChartModel

class AppPreferenceHealthchartClosure internal constructor() :
    TypeToken<List<HealthChartModel>>() {
}
