/*
 * Gson type token capturing List<PacksListModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PacksListModel

class PacksListType internal constructor(): TypeToken<List<PacksListModel>>() {
}
