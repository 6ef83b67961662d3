package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.ConnecteddeviceModel

class AppPreferenceConnectedlistsClosure internal constructor(): TypeToken<List<ConnecteddeviceModel>>() {
}
