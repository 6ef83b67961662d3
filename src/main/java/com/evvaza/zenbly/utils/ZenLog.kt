/*
 * Thin wrappers that forward debug and info messages unchanged to Android's Log.
 */
package com.evvaza.zenbly.utils

import android.util.Log

object ZenLog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
