/*
 * Gson type token capturing List<Likes> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.feeds.Likes

class LikesType internal constructor() :
    TypeToken<List<Likes>>() {
}
