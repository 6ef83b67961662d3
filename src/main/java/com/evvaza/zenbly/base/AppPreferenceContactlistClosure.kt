package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.ContactlistModel

class AppPreferenceContactlistClosure internal constructor(): TypeToken<List<ContactlistModel>>() {
}
