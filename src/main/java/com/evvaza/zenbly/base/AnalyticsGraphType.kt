/*
 * Gson type token capturing List<AnalyticsDataModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.AnalyticsDataModel

class AnalyticsGraphType internal constructor(): TypeToken<List<AnalyticsDataModel>>(){
}
