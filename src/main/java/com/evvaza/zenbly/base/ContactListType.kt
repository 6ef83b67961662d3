/*
 * Gson type token capturing List<ContactlistModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.ContactlistModel

class ContactListType internal constructor(): TypeToken<List<ContactlistModel>>() {
}
