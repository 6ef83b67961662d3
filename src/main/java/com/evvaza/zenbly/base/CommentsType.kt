/*
 * Gson type token capturing List<Comments> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.feeds.Comments

class CommentsType internal constructor(): TypeToken<List<Comments>>(){
}
