/*
 * Gson type token capturing List<PlansModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PlansModel

class PlansType internal constructor(): TypeToken<List<PlansModel>>() {
}
