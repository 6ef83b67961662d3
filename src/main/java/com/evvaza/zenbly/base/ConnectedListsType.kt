/*
 * Gson type token capturing List<ConnecteddeviceModel> for deserializing generic JSON arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.ConnecteddeviceModel

class ConnectedListsType internal constructor(): TypeToken<List<ConnecteddeviceModel>>() {
}
