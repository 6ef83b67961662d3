/*
 * Gson type token capturing List<StoriesData> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.feeds.StoriesData

class StoriesListType internal constructor() :
    TypeToken<List<StoriesData>>() {
}
