/*
 * Gson type token capturing List<Suggestions> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.upcomingsessions.Suggestions

class SuggestionsType internal constructor(): TypeToken<List<Suggestions>>(){
}
