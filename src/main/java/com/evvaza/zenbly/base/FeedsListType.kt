/*
 * Gson type token capturing List<FeedData> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.feeds.FeedData

class FeedsListType internal constructor() :
    TypeToken<List<FeedData>>() {
}
