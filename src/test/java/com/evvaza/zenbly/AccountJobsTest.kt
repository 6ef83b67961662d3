package com.evvaza.zenbly

import android.widget.EditText
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.IntroActivity
import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    @Before
    fun setUp() {
        AppHost.startServer()
        App.preference!!.set_firstInstall("notfisttime")
    }

    private fun loginScreen(): LoginActivity {
        val splash = AppHost.launch()
        AppHost.idle(7)
        return AppHost.next(splash) as LoginActivity
    }

    private fun signIn(login: LoginActivity, email: String, password: String) {
        login.findViewById<EditText>(R.id.ed_email).setText(email)
        login.findViewById<EditText>(R.id.ed_password).setText(password)
        login.findViewById<android.view.View>(R.id.bt_login).performClick()
        AppHost.settle()
    }

    @Test
    fun signInWithEmailAndPasswordReachesHome() {
        val login = loginScreen()
        signIn(login, "ava@zenbly.test", "ava-pass-1")
        val intro = AppHost.next(login)
        assertEquals(IntroActivity::class.java, intro!!.javaClass)
        assertEquals("Ava Stone", App.preference!!.profile!!.userName)
        println("SCREEN " + AppHost.describe(intro))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = loginScreen()
        signIn(login, "ava@zenbly.test", "nope")
        assertEquals("Incorrect email Id or password", ShadowToast.getTextOfLatestToast())
        assertNull(AppHost.next(login))
    }

    @Test
    fun malformedEmailShowsTheViewsError() {
        val login = loginScreen()
        signIn(login, "ava-at-zenbly", "x")
        assertEquals(login.getString(R.string.valid_email), login.findViewById<EditText>(R.id.ed_email).error.toString())
    }
}
