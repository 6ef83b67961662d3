/*
 * Gson type token capturing List<Members> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.Members

class GroupMembersType internal constructor() :
    TypeToken<List<Members>>() {
}
