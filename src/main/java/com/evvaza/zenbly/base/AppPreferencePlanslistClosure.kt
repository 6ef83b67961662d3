package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken
import com.evvaza.zenbly.models.packsandplans.PlansListModel

class AppPreferencePlanslistClosure internal constructor(): TypeToken<List<PlansListModel>>(){
}
