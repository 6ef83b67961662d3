/*
 * Drives the member's own profile, settings and related screens under Robolectric against the
 * fixture server that AppHost starts before each test. Each test then checks what the screens show
 * and what the server or App.preference holds afterwards. Small helpers open a screen with the
 * same taps a member would use: profile goes through the home screen's picture, memberProfile
 * through a class slot's members list, and changePassword through settings. positive confirms the
 * newest alert dialog and lets queued work finish. changePassword only types into fields, so the
 * caller still taps the submit area and then reads toasts, dialogs or records.
 */
package com.evvaza.zenbly

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import backend.int
import backend.json
import backend.str
import com.evvaza.zenbly.activities.BlockedContactsActivity
import com.evvaza.zenbly.activities.ChangePasswordActivity
import com.evvaza.zenbly.activities.ConnectedAccountsActivity
import com.evvaza.zenbly.activities.GooglefitActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.MessagesActivity
import com.evvaza.zenbly.activities.IntroActivity
import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.activities.MemberProfileActivity
import com.evvaza.zenbly.activities.PasswordRequestActivity
import com.evvaza.zenbly.activities.PlansActivity
import com.evvaza.zenbly.activities.PrivacyActivity
import com.evvaza.zenbly.activities.PrivacypolicywebviewActivity
import com.evvaza.zenbly.activities.ProfileActivity
import com.evvaza.zenbly.activities.PurchaseHistory
import com.evvaza.zenbly.activities.PurchaseMethodActivity
import com.evvaza.zenbly.activities.TermsandconditionsActivity
import com.evvaza.zenbly.base.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * A getter rather than a stored value, so each access reads AppHost.server as it is now, after
     * setUp has started it for the current test.
     */
    private val server get() = AppHost.server
    /**
     * Looked up again on each access. Tests read fields of this record with str or get, and edit
     * it with addProperty before opening a screen that shows it.
     */
    private val ava get() = SignedIn.member("ava@zenbly.test")

    @Before
    fun setUp() {
        // Must run before any SignedIn or MemberScreens call, because the helpers and tests here
        // read and write the server's tables.
        AppHost.startServer()
    }

    private fun profile(email: String): ProfileActivity {
        val home = SignedIn.home(email)
        // AppHost.next yields the screen this tap started. settle lets that screen finish loading
        // before the caller reads any of its views.
        home.findViewById<View>(R.id.im_profilepic).performClick()
        return (AppHost.next(home) as ProfileActivity).also { AppHost.settle() }
    }

    /** Ava opens the profile of [name], who booked HIIT's second slot with her, from that slot's members list. */
    private fun memberProfile(userId: Int, name: String): MemberProfileActivity? {
        // Books the given user into session 2 so they appear in the members list of the second
        // slot, which slot index 1 selects below.
        server.insert("bookings", json("session_id" to 2, "member_id" to userId, "status" to "booked"))
        val session = MemberScreens.openClass("HIIT", MemberScreens.classes(SignedIn.home("ava@zenbly.test")))
        MemberScreens.slot(session, 1)
        // The !! fails the test at once if tapping the members area opened no screen.
        val members = SignedIn.open(session, R.id.cl_groupclassmembers)!!
        val row = Social.row(members.findViewById(R.id.recyclerview_groupclassmembers), name)
        MemberScreens.tap(row.findViewById(R.id.im_memberimage))
        // The result is nullable because, when the member's profile page is private, the image tap
        // starts nothing and AppHost.next gives null; privacyHidesFollowAndChatButtons relies on
        // that.
        return (AppHost.next(members) as MemberProfileActivity?)?.also { AppHost.settle() }
    }

    /**
     * True only for VISIBLE. A view that is INVISIBLE or GONE counts as hidden, and the visibility
     * of its parents is not checked.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE

    private fun positive() {
        // Acts on whichever alert dialog is newest, so call it straight after the tap that raised
        // the dialog. settle then lets the confirmed action's work finish before anything is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
    }

    private fun changePassword(old: String, new: String, repeat: String): ChangePasswordActivity {
        // Only fills in the three fields and leaves the submit tap to the caller, so
        // passwordChecks can change one field and submit again on the same screen.
        val screen = SignedIn.open(SignedIn.settings("ava@zenbly.test"), R.id.tv_changepassword) as ChangePasswordActivity
        listOf(R.id.zen_oldpass to old, R.id.zen_newpass to new, R.id.zen_repeat_newpass to repeat)
            .forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }
        return screen
    }

    @Test
    fun myProfile() {
        // With session 5 booked as well, the profile must show a session count of 2 and a training
        // count of 1 in the checks below.
        server.insert("bookings", json("session_id" to 5, "member_id" to 101, "status" to "booked"))   // a PT session
        val profile = profile("ava@zenbly.test")
        listOf(R.id.tv_name to "Ava Stone", R.id.tv_bio to "Morning lifter", R.id.tv_followers to "1", R.id.tv_weight to "1",
            R.id.tv_sessioncount to "2", R.id.tv_trainingcount to "1").forEach { (id, text) -> assertEquals(text, profile.findViewById<TextView>(id).text.toString()) }
        // With the googlefit switch left untouched, the messages entry must be visible while the
        // health row stays hidden.
        assertTrue(shown(profile, R.id.tv_messages) && !shown(profile, R.id.rl_health))
        profile.findViewById<View>(R.id.tv_messages).performClick()
        // Robolectric's nextStartedActivity takes the intent off the queue, so each started screen
        // is checked once and the final null check sees only extra starts.
        assertEquals(MessagesActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertEquals(BlockedContactsActivity::class.java, SignedIn.open(profile, R.id.tv_blockedcontats)!!.javaClass)
        // Touching the feed must start exactly one screen. AppHost.next takes the home screen, and
        // the null check after it fails if a second start was queued.
        MemberScreens.touch(profile.findViewById(R.id.feed))
        assertEquals(Home1Activity::class.java, AppHost.next(profile)!!.javaClass)
        assertNull(shadowOf(profile).nextStartedActivity)   // one touch opens one screen
    }

    @Test
    fun settingsHubLeadsToItsScreensAndKeepsItsChoices() {
        val settings = SignedIn.settings("ava@zenbly.test")
        // Each settings row must open its own screen class, and every row is opened from the same
        // settings activity.
        mapOf(R.id.tv_plansandpacks to PlansActivity::class.java, R.id.tv_purchasehistory to PurchaseHistory::class.java,
            R.id.tv_paymentmethod to PurchaseMethodActivity::class.java, R.id.tv_changepassword to ChangePasswordActivity::class.java,
            R.id.tv_privacy to PrivacyActivity::class.java, R.id.tv_privacypolicy to PrivacypolicywebviewActivity::class.java,
            R.id.tv_termsandconditions to TermsandconditionsActivity::class.java, R.id.tv_connectedaccounts to ConnectedAccountsActivity::class.java)
            .forEach { (id, screen) -> assertEquals(screen, SignedIn.open(settings, id)!!.javaClass) }
        // Each switch is flipped once from its starting state, and the three stored preference
        // values are then read back in the same order.
        listOf(R.id.switch_notification, R.id.switch_creche, R.id.switch_googlefit).forEach { settings.findViewById<CompoundButton>(it).toggle() }
        assertEquals(listOf(false, "isEnabled", true), App.preference!!.run { listOf(notification_status, crechebooking, googlefithealth_status) })
        // The radio button is picked inside the units dialog's own view and the positive button
        // then confirms the choice. After that, both the stored unit and the row label read
        // Imperial.
        settings.findViewById<View>(R.id.tv_unit).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view.findViewById<View>(R.id.rb_imperial).performClick()
        positive()
        assertEquals("Imperial", App.preference!!.healthdata_unit)
        assertEquals("Units: Imperial", settings.findViewById<TextView>(R.id.tv_unit).text)
        // Confirming logout must open login, clear the local access token and leave no server
        // token that maps to member 101.
        settings.findViewById<View>(R.id.tv_logout).performClick()
        positive()
        assertEquals(LoginActivity::class.java, AppHost.next(settings)!!.javaClass)
        assertTrue(App.preference!!.accessToken.isNullOrEmpty())
        assertTrue(server.tokens.values.none { it == 101 })
    }

    @Test
    fun profileHealthLinkFollowsTheGoogleFitSwitch() {
        val home = SignedIn.home("ava@zenbly.test")
        // The switch is turned on in settings and back is pressed before the profile is opened, so
        // the profile screen is created after the change.
        MemberScreens.settings(home).apply { findViewById<View>(R.id.switch_googlefit).performClick(); onBackPressed() }
        val profile = (SignedIn.open(home, R.id.im_profilepic) as ProfileActivity).also { AppHost.settle() }
        profile.findViewById<View>(R.id.rl_health).performClick()
        assertEquals(GooglefitActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
    }

    @Test
    fun editBioAndProfilePhoto() {
        val settings = SignedIn.settings("ava@zenbly.test")
        settings.findViewById<View>(R.id.tv_editbio).performClick()
        (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as EditText).setText("Evening swimmer")
        positive()
        assertEquals("Evening swimmer", settings.findViewById<TextView>(R.id.tv_bio_settings).text)
        // The new bio must reach both the server record and the profile cached in App.preference.
        assertEquals(listOf("Evening swimmer", "Evening swimmer"), listOf(ava.str("bio"), App.preference!!.profile!!.bio))

        settings.findViewById<View>(R.id.tv_editphoto).performClick()
        // A first dialog is confirmed before the picker starts, and the pick request is then read
        // from the shadow's queue of activities started for a result.
        positive()
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // A real 8 by 8 PNG is written to the cache directory so the screen has a readable file.
        // receiveResult then delivers its file URI as the picker's answer with RESULT_OK.
        val photo = File(settings.cacheDir, "me.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        AppHost.settle()
        assertEquals("Profile photo updated", ShadowToast.getTextOfLatestToast())
        val url = ava.str("profile_picture")!!
        // The stored picture must be a file URI whose bytes match the PNG exactly, and the cached
        // profile must hold that same URI.
        assertTrue(url.startsWith("file:") && File(Uri.parse(url).path!!).readBytes().contentEquals(photo.readBytes()))
        assertEquals(url, App.preference!!.profile!!.user!!.profilePicture)
    }

    @Test
    fun changePasswordThenSignInWithTheNewOne() {
        // The old password matches the member's current one and the new one is typed the same
        // twice, so submitting opens the confirmation screen with a toast.
        val screen = changePassword("ava-pass-1", "ava-pass-2", "ava-pass-2")
        val done = SignedIn.open(screen, R.id.cl_changepassword) as PasswordRequestActivity
        assertEquals("Password Updated", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.texts(done).contains("Your password has been changed success"))
        // The back control on the confirmation screen leads to login, where the new password must
        // be accepted. Either the intro or the home screen counts as a successful sign-in.
        val login = SignedIn.open(done, R.id.cd_back) as LoginActivity
        login.findViewById<EditText>(R.id.ed_email).setText("ava@zenbly.test")
        login.findViewById<EditText>(R.id.ed_password).setText("ava-pass-2")
        val next = SignedIn.open(login, R.id.bt_login)!!
        assertTrue(next is IntroActivity || next is Home1Activity)
        assertEquals("ava-pass-2", ava.str("password"))
    }

    @Test
    fun passwordChecks() {
        // The checks run in order on one screen. A mismatched repeat gives a toast, and once the
        // old-password field is emptied, the submit gives a field error instead.
        val mismatch = changePassword("ava-pass-1", "ava-pass-2", "ava-pass-3")
        SignedIn.open(mismatch, R.id.cl_changepassword)
        assertEquals("Password Doesn't match!", ShadowToast.getTextOfLatestToast())
        mismatch.findViewById<EditText>(R.id.zen_oldpass).setText("")
        SignedIn.open(mismatch, R.id.cl_changepassword)
        assertEquals(mismatch.getString(R.string.empty_password), mismatch.findViewById<EditText>(R.id.zen_oldpass).error.toString())
        // A wrong old password opens no screen, so SignedIn.open returns null, and the stored
        // password must stay unchanged.
        val wrongOld = changePassword("guess", "ava-pass-2", "ava-pass-2")
        assertEquals(null, SignedIn.open(wrongOld, R.id.cl_changepassword))
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast())
        assertEquals("ava-pass-1", ava.str("password"))
    }

    @Test
    fun privacySettings() {
        val privacy = SignedIn.open(SignedIn.settings("ava@zenbly.test"), R.id.tv_privacy) as PrivacyActivity
        // Tapping the chat row asks for confirmation first, and the toggle reads unchecked after
        // the positive button.
        privacy.findViewById<View>(R.id.chat).performClick()
        assertEquals("Chat has been disabled, keep the changes?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        positive()
        assertFalse(privacy.findViewById<CompoundButton>(R.id.chat_toggle).isChecked)
        // The update button sends the choices. Afterwards the three server flags and the cached
        // activities flag must hold the values below.
        SignedIn.open(privacy, R.id.upadatebutton)
        assertEquals("Profile Privacy updated", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(false, false, true), listOf("privacy_profile_page", "privacy_follow_list", "privacy_activities").map { ava.get(it).asBoolean })
        assertEquals(true, App.preference!!.profile!!.privacy_Activities)
    }

    @Test
    fun anotherMembersProfileFollowUnfollowAndBlock() {
        // Each follow tap on this profile flips the label and moves the follower count up to 1 and
        // then back to 0.
        val ben = memberProfile(102, "Ben Cole")!!
        assertTrue(AppHost.texts(ben).containsAll(listOf("Ben Cole", "Runner", "Cleo Park", "Follow", "Chat")))
        SignedIn.open(ben, R.id.tv_text_follow)
        assertEquals("UnFollow", ben.findViewById<TextView>(R.id.tv_text_follow).text)
        assertEquals("1", ben.findViewById<TextView>(R.id.tv_followers_count).text)
        SignedIn.open(ben, R.id.tv_text_follow)
        assertEquals("0", ben.findViewById<TextView>(R.id.tv_followers_count).text)
        // Blocking shows a toast, sets RESULT_OK, finishes the profile screen and leaves exactly
        // one row in the blocks table.
        SignedIn.open(ben, R.id.cl_block)
        assertEquals("Contact Successfully Blocked", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(ben).resultCode)
        assertTrue(ben.isFinishing)
        assertEquals(502, server.all("blocks").single().int("member_id"))
    }

    @Test
    fun privacyHidesFollowAndChatButtons() {
        val cleo = SignedIn.member("cleo@zenbly.test")
        // Each flag is set on the member record before memberProfile runs, so each opening sees
        // the flags exactly as set just above it.
        cleo.addProperty("privacy_activities", false)
        assertNull(memberProfile(103, "Cleo Park"))   // her profile page is private: the members list opens nothing
        cleo.addProperty("privacy_profile_page", false)
        cleo.addProperty("privacy_activities", true)
        val page = memberProfile(103, "Cleo Park")!!
        assertFalse(shown(page, R.id.chatbutton) || shown(page, R.id.tvfollowstatus))
        // Setting the signed-in member's own activities flag to true hides chat on another
        // member's profile while the follow status stays shown.
        ava.addProperty("privacy_activities", true)
        val ben = memberProfile(102, "Ben Cole")!!
        assertFalse(shown(ben, R.id.chatbutton))
        assertTrue(shown(ben, R.id.tvfollowstatus))
    }

    @Test
    fun blockedContactsAndUnblocking() {
        // One seeded block row makes the blocked list start with a single entry. Unblocking
        // through the custom dialog's OK must empty both the list, which then shows its no-data
        // view, and the table.
        server.insert("blocks", json("blocker_id" to 101, "member_id" to 502))
        val blocked = SignedIn.open(profile("ava@zenbly.test"), R.id.tv_blockedcontats) as BlockedContactsActivity
        val row = SignedIn.row(blocked, R.id.recyclerview_block, 0)
        assertEquals("Ben Cole", row.findViewById<TextView>(R.id.tv_name).text)
        row.findViewById<View>(R.id.bt_unblock).performClick()
        SignedIn.dialog().findViewById<View>(R.id.tv_ok).performClick()
        AppHost.settle()
        assertEquals("Contact Successfully Unblocked", ShadowToast.getTextOfLatestToast())
        assertTrue(shown(blocked, R.id.nodata))
        assertTrue(server.all("blocks").isEmpty())
    }

    @Test
    fun termsAndConditions() {
        val page = SignedIn.open(SignedIn.settings("ava@zenbly.test"), R.id.tv_termsandconditions)!!
        // settle lets the page finish loading before the web view's last loaded URL is read from
        // its shadow.
        AppHost.settle()
        assertEquals("https://app.studio.example/terms/59", shadowOf(page.findViewById<WebView>(R.id.tcwebView)).lastLoadedUrl)
    }

    @Test
    fun privacyPolicy() {
        val page = SignedIn.open(SignedIn.settings("ava@zenbly.test"), R.id.tv_privacypolicy)!!
        // Same order as termsAndConditions: settle first, then read the privacy web view's last
        // loaded URL.
        AppHost.settle()
        assertEquals("https://app.studio.example/privacy-policy/59", shadowOf(page.findViewById<WebView>(R.id.privacywebView)).lastLoadedUrl)
    }
}
