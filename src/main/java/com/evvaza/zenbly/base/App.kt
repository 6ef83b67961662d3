/*
 * Application class that installs multidex when the base context attaches, then on creation stores
 * itself and a new AppPreference in shared companion fields.
 */
package com.evvaza.zenbly.base

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class App : MultiDexApplication() {

    companion object {
        /**
         * Both stay null until onCreate runs initApp.
         */
        var preference: AppPreference? = null
        var instance : App? = null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        initApp()
    }

    fun initApp()
    {
        instance = this
        preference = AppPreference(this)

    }

}
