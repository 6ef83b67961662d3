/*
 * Gson type token capturing List<PlansListModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PlansListModel

class PlansListType internal constructor(): TypeToken<List<PlansListModel>>(){
}
