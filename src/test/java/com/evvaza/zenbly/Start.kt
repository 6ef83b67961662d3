package com.evvaza.zenbly

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start under Robolectric (README): the manifest's launcher, then each screen it leads to. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        AppHost.startServer()
        var activity = AppHost.launch()
        println("SCREEN " + AppHost.describe(activity))
        AppHost.idle(7)
        AppHost.settle()
        while (true) {
            // Each pass follows the screen the current one started. Null means none was started,
            // which ends the walk.
            activity = AppHost.next(activity) ?: break
            AppHost.settle()
            println("SCREEN " + AppHost.describe(activity))
        }
    }
}
