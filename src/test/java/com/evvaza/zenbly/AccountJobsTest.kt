/*
 * Robolectric tests that walk the account flows against a fresh GymServer: splash routing, the
 * walkthrough, sign-in by email or by mobile code, password reset, sign-up with payment,
 * onboarding choices, logout, account switching and the stored zone offset. Each test launches the
 * app through AppHost, lets looper time pass with idle or settle, and follows every newly started
 * screen with AppHost.next. The click and answer helpers settle after each tap, so every assertion
 * sees the backend's answer already applied.
 */
package com.evvaza.zenbly

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.settlePayment
import com.evvaza.zenbly.activities.*
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.utils.getEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * The server must start before anything reads AppHost.server. Marking the install as not the
     * first one makes the splash skip the walkthrough; only walkthroughLeadsToLogin clears that
     * mark again.
     */
    @Before
    fun setUp() {
        AppHost.startServer()
        App.preference!!.set_firstInstall("notfisttime")
    }

    /**
     * A getter, so the lookup of member 101 runs on each use, after setUp has started the server;
     * the !! fails the test when the record is missing.
     */
    private val ava get() = AppHost.server.find("members", 101)!!

    /**
     * Seven seconds of looper time let the splash's timed work run, and settle waits for its
     * network answers; then the screen the splash opened is started and returned.
     */
    private fun afterSplash(): Activity {
        val splash = AppHost.launch()
        AppHost.idle(7)
        AppHost.settle()
        return AppHost.next(splash)!!
    }

    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)
    private fun Activity.type(id: Int, text: String) = view<EditText>(id).setText(text)
    private fun Activity.click(id: Int) { view<View>(id).performClick(); AppHost.settle() }
    /**
     * Presses a button on the newest AlertDialog, so successive calls step through a chain of
     * dialogs in the order they appear.
     */
    private fun answer(button: Int) {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        AppHost.settle()
    }

    private fun signIn(login: Activity, email: String, password: String) {
        login.type(R.id.ed_email, email)
        login.type(R.id.ed_password, password)
        login.click(R.id.bt_login)
    }

    @Test
    fun storedTokenResumesTheSessionAtHome() {
        // A token from the server's signIn for member 101 is stored before launch, so the splash
        // resumes the session straight into home and fills the profile.
        App.preference!!.accessToken = AppHost.server.signIn(ava)
        assertEquals(Home1Activity::class.java, afterSplash().javaClass)
        assertEquals("Ava Stone", App.preference!!.profile!!.userName)
    }

    @Test
    fun appLockOnASecureDeviceAsksForTheDeviceCredential() {
        // Marks the device as secure for the relaunch, in addition to the secure keyguard that
        // onboard sets for the first sign-in.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        onboard()   // the app lock turned on at the first sign-in, then the app starts again
        val splash = AppHost.launch()
        AppHost.idle(7)
        val asked = shadowOf(splash).nextStartedActivityForResult
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.intent.action)
        // Answering the credential request with RESULT_OK is what lets the splash continue to
        // home.
        shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK, Intent())
        assertEquals(Home1Activity::class.java, AppHost.next(splash)!!.javaClass)
    }

    @Test
    fun walkthroughLeadsToLogin() {
        App.preference!!.set_firstInstall("")
        val walk = afterSplash()
        repeat(4) { walk.click(R.id.tv_button) }
        assertEquals(LoginActivity::class.java, AppHost.next(walk)!!.javaClass)
    }

    @Test
    fun signInWithEmailAndPasswordReachesHome() {
        val login = afterSplash()
        signIn(login, "ava@zenbly.test", "ava-pass-1")
        assertEquals(IntroActivity::class.java, AppHost.next(login)!!.javaClass)
        assertEquals("Ava Stone", App.preference!!.profile!!.userName)
    }

    @Test
    fun signInErrors() {
        val login = afterSplash()
        signIn(login, "ava@zenbly.test", "nope")
        assertEquals("Incorrect email Id or password", ShadowToast.getTextOfLatestToast())
        signIn(login, "ava-at-zenbly", "x")
        assertEquals(login.getString(R.string.valid_email), login.view<EditText>(R.id.ed_email).error.toString())
        signIn(login, "", "x")
        assertEquals(login.getString(R.string.empty_username), login.view<EditText>(R.id.ed_email).error.toString())
        assertNull(AppHost.next(login))
    }

    /**
     * Presses one keypad key per digit; subtracting '0' turns each digit character into its index
     * among the ten ids, so 4071 presses four, zero, seven, one.
     */
    private fun typeOtp(screen: Activity, otp: Int) = otp.toString().forEach {
        screen.click(listOf(R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
            R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine)[it - '0'])
    }

    @Test
    fun signInWithMobileAndOtp() {
        val login = afterSplash()
        login.click(R.id.tv_loginotp)
        val otpScreen = AppHost.next(login)!!
        otpScreen.view<com.hbb20.CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(61)
        otpScreen.type(R.id.tv_contactno, "400000002")
        otpScreen.click(R.id.tv_sendotp)
        // single() fails unless sending issued exactly one code.
        typeOtp(otpScreen, AppHost.server.otps.values.single())
        otpScreen.click(R.id.cl_continue)
        assertEquals(SplashActivity::class.java, AppHost.next(otpScreen)!!.javaClass)
        // The server maps the new stored token to member 102, who holds this mobile number.
        assertEquals(102, AppHost.server.tokens[App.preference!!.accessToken])
    }

    @Test
    fun resetForgottenPassword() {
        val login = afterSplash()
        login.click(R.id.tv_forgotpassword)
        val reset = AppHost.next(login)!!
        reset.type(R.id.zen_validemail, "ben@zenbly.test")
        reset.click(R.id.zen_resetpassword)
        val sent = AppHost.next(reset)!!
        assertEquals(PasswordRequestActivity::class.java, sent.javaClass)
        println("SCREEN " + AppHost.describe(sent))
    }

    /** The sign-up screen, its first two steps filled in for Dana with [mobile] (an Australian number) and sent. */
    private fun signUp(mobile: String): Activity {
        val login = afterSplash()
        login.click(R.id.tv_signup)
        val signup = AppHost.next(login)!!
        signup.type(R.id.edName, "Dana")
        signup.type(R.id.edLastname, "Frost")
        signup.click(R.id.tv_next1)
        signup.view<com.hbb20.CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(61)
        signup.type(R.id.edEmail, "dana@zenbly.test")
        signup.type(R.id.edPhonenumber, mobile)
        signup.type(R.id.edPass, "dana-pass-1")
        signup.type(R.id.edRepeatPass, "dana-pass-1")
        signup.click(R.id.tv_next2)
        return signup
    }

    @Test
    fun aTakenMobileGetsItsFieldErrorAtSignUp() {
        // This mobile belongs to member 102, so sign-up stops at a field error before any code is
        // issued.
        val signup = signUp("400000002")
        assertEquals(signup.getString(R.string.phonenumber_alreadytaken), signup.view<EditText>(R.id.edPhonenumber).error.toString())
        assertTrue(AppHost.server.otps.isEmpty())
    }

    @Test
    fun registerAsANewMemberThenPayAndSetThePassword() {
        val signup = signUp("400000009")
        typeOtp(signup, AppHost.server.otps.values.single())
        signup.click(R.id.bt_continue)
        // The plans list arrives over the network, so the screen settles before a row is read; the
        // lead is recorded by then.
        val plans = AppHost.next(signup)!!.also { AppHost.settle() }
        assertEquals(PlanPackActivity::class.java, plans.javaClass)
        assertEquals("Dana", AppHost.server.all("leads").single().get("first_name").asString)

        AppHost.row(plans.view(R.id.recyclerview_plans), 0).findViewById<View>(R.id.tv_planslist_select).performClick()
        AppHost.settle()
        val payment = AppHost.next(plans)!!
        val web = payment.view<WebView>(R.id.privacywebView)
        // The one purchase that carries lead_id starts unpaid; its reference_number is what
        // settlePayment marks as paid below.
        val purchase = AppHost.server.all("purchases").single { it.has("lead_id") }
        assertEquals("unpaid", purchase.get("status").asString)
        // Reports the success page as loaded on the environment's domain, then waits for the
        // network answers plus three seconds of looper time.
        fun successPage() {
            shadowOf(web).webViewClient.onPageFinished(web, getEnvironment().domain + "auth/registeration-success/g59x/mobile?uref=77")
            AppHost.settle()
            AppHost.idle(3)
        }
        assertFalse(web.settings.allowFileAccess)   // the provider's pages may not read the phone's files
        successPage()   // reached while unpaid: no member yet, and the member is told so
        assertNull(AppHost.next(payment))
        assertEquals("Registration Failed,Please try again", ShadowToast.getTextOfLatestToast())
        // the provider takes the payment and redirects: only this test reports it
        AppHost.server.settlePayment(purchase.get("reference_number").asString, true)
        successPage()
        assertEquals(RegistrationSuccessActivity::class.java, AppHost.next(payment)!!.javaClass)
        assertTrue(AppHost.server.all("members").any { it.get("email").asString == "dana@zenbly.test" && it.get("password").asString == "dana-pass-1" })
    }

    @Test
    fun leadFinishesRegistrationOnTheGymsWebPage() {
        AppHost.server.insert("leads", backend.json("first_name" to "Eli", "mobile" to "+61400000007", "gym_id" to 59))
        val login = afterSplash()
        login.click(R.id.tv_loginotp)
        val otpScreen = AppHost.next(login)!!
        otpScreen.view<com.hbb20.CountryCodePicker>(R.id.ccp).setCountryForPhoneCode(61)
        otpScreen.type(R.id.tv_contactno, "400000007")
        otpScreen.click(R.id.tv_sendotp)
        typeOtp(otpScreen, AppHost.server.otps.values.single())
        otpScreen.click(R.id.cl_continue)
        val registration = AppHost.next(otpScreen)!!
        assertEquals(RegistrationActivity::class.java, registration.javaClass)
        assertTrue(registration.intent.getStringExtra("url")!!.contains("400000007"))
    }

    /** Ava's first sign-in on a device with a secure lock screen: through the intro, app lock on, Google Fit off. */
    private fun onboard(): Activity {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        val login = afterSplash()
        signIn(login, "ava@zenbly.test", "ava-pass-1")
        val intro = AppHost.next(login)!!
        repeat(3) { intro.click(R.id.tv_button) }
        // The first dialog after the intro is accepted and the second declined;
        // onboardingChoicesThenHome shows that this turns the app lock on and leaves
        // googlefithealth_status false.
        answer(DialogInterface.BUTTON_POSITIVE)
        answer(DialogInterface.BUTTON_NEGATIVE)
        return intro
    }

    @Test
    fun onboardingChoicesThenHome() {
        val intro = onboard()
        assertEquals("isEnabled", App.preference!!.appsecurityLock)
        assertEquals(false, App.preference!!.googlefithealth_status)
        assertEquals(Home1Activity::class.java, AppHost.next(intro)!!.javaClass)
    }

    @Test
    fun logOutFromSettings() {
        val settings = SignedIn.settings("ava@zenbly.test")
        settings.click(R.id.tv_logout)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java, AppHost.next(settings)!!.javaClass)
        assertTrue(App.preference!!.accessToken.isNullOrEmpty())
    }

    @Test
    fun unknownTokenForcesLogout() {
        // The server does not know this token; with only a settle after launch, the splash must
        // clear the token and open login.
        App.preference!!.accessToken = "tok-unknown"
        val splash = AppHost.launch()
        AppHost.settle()
        assertTrue(App.preference!!.accessToken.isNullOrEmpty())
        assertEquals(LoginActivity::class.java, AppHost.next(splash)!!.javaClass)
    }

    @Test
    fun switchToAConnectedAccount() {
        val settings = SignedIn.settings("ava@zenbly.test")
        settings.click(R.id.tv_connectedaccounts)
        val accounts = AppHost.next(settings)!!.also { AppHost.settle() }
        AppHost.row(accounts.view<RecyclerView>(R.id.recyclerview_connectedaccounts), 0).performClick()
        AppHost.settle()
        assertEquals(SplashActivity::class.java, AppHost.next(accounts)!!.javaClass)
        assertEquals(102, AppHost.server.tokens[App.preference!!.accessToken])
    }

    @Test
    fun theSplashStoresTheZonesOffsetOfToday() {
        // one of the two is out of daylight saving on most days of the year
        val zone = listOf("Europe/London", "Australia/Sydney").map { TimeZone.getTimeZone(it) }
            .firstOrNull { !it.inDaylightTime(Date()) } ?: TimeZone.getTimeZone("Europe/London")
        // The default zone changes only around the launch and is restored in finally, so later
        // tests keep the JVM's zone.
        val before = TimeZone.getDefault()
        TimeZone.setDefault(zone)
        try { AppHost.launch() } finally { TimeZone.setDefault(before) }
        // The stored offset is in minutes with the sign flipped: a zone at UTC stores 0, and a
        // zone ten hours ahead (36,000,000 ms) stores -600.
        assertEquals("${-zone.getOffset(System.currentTimeMillis()) / 60000}", App.preference!!.utcoffset)
    }
}
