/*
 * Gson type token capturing List<PacksModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PacksModel

class PacksType internal constructor(): TypeToken<List<PacksModel>>() {
}
