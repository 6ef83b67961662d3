/*
 * Checks where the splash screen leads on a cold start: without the first-install mark it opens
 * the walkthrough, and with the mark but no stored token it opens login.
 */
package com.evvaza.zenbly

import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.activities.WalkthroughActivity
import com.evvaza.zenbly.base.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun freshInstallLeadsToWalkthrough() {
        val splash = AppHost.launch()
        AppHost.idle(7)
        assertEquals(WalkthroughActivity::class.java, AppHost.next(splash)!!.javaClass)
    }

    @Test
    fun walkthroughDoneWithoutTokenLeadsToLogin() {
        // Unlike SignedIn.home, no access token is stored, so only the first-install mark differs
        // from the first test.
        App.preference!!.set_firstInstall("notfisttime")
        val splash = AppHost.launch()
        AppHost.idle(7)
        assertEquals(LoginActivity::class.java, AppHost.next(splash)!!.javaClass)
    }
}
