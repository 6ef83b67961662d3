/*
 * Gson type token capturing List<ReportsModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.ReportsModel

class ReportsType internal constructor() :
    TypeToken<List<ReportsModel>>() {
}
