/*
 * Gson type token capturing List<Upcoming> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.upcomingsessions.Upcoming

class UpcomingType internal constructor(): TypeToken<List<Upcoming>>(){
}
