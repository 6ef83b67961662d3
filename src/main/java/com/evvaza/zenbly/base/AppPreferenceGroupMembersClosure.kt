package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.user.Members

class AppPreferenceGroupMembersClosure internal constructor() :
    TypeToken<List<Members>>() {
}
