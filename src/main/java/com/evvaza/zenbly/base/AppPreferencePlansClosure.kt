package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PlansModel

class AppPreferencePlansClosure internal constructor(): TypeToken<List<PlansModel>>() {
}
