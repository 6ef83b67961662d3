package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken

class AppPreferenceReportarrayClosure internal constructor() :
    TypeToken<List<String>>()
