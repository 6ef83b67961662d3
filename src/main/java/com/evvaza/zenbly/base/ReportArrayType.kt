/*
 * Gson type token capturing List<String> for deserializing generic JSON string arrays.
 */
package com.evvaza.zenbly.base

import com.google.gson.reflect.TypeToken

class ReportArrayType internal constructor() :
    TypeToken<List<String>>()
