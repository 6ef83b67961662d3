package com.evvaza.zenbly

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.str
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.SettingsActivity
import com.evvaza.zenbly.base.App
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog

/** Test helpers for the signed-in jobs: the app's start with a session token, and taps on what the screen shows. */
object SignedIn {

    /**
     * first() throws if no member has this email.
     */
    fun member(email: String): JsonObject = AppHost.server.all("members").first { it.str("email") == email }

    /** Starts the app as the member whose session token is stored, as after an earlier sign-in: Splash → Home1Activity. */
    fun home(email: String): Home1Activity {
        // Both preferences are stored before launch, so the splash finds a signed-in returning
        // member; the token comes from the backend's signIn.
        App.preference!!.set_firstInstall("notfisttime")
        App.preference!!.accessToken = AppHost.server.signIn(member(email))
        val splash = AppHost.launch()
        AppHost.settle()
        AppHost.idle(7)
        // The splash must have handed over to Home1Activity by now, or the cast fails.
        return AppHost.next(splash) as Home1Activity
    }

    /** The bottom bar's settings button on the home screen. */
    fun settings(email: String): SettingsActivity = MemberScreens.settings(home(email))

    /** Clicks the view of [id] on [activity], then lets the app and the backend finish; the screen it started, if any. */
    fun open(activity: Activity, id: Int): Activity? {
        // performClick runs the click listener directly, with no touch events.
        activity.findViewById<View>(id).performClick()
        AppHost.settle()
        // Null when the click started no screen.
        return AppHost.next(activity)
    }

    /** The shown text views of a view tree whose text is [text]. */
    fun find(root: View, text: String): TextView? {
        // Hidden subtrees are skipped whole; the first match in depth-first order is returned.
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun click(activity: Activity, text: String) {
        (find(activity.window.decorView, text) ?: error("no \"$text\" on ${AppHost.describe(activity)}")).performClick()
        AppHost.settle()
    }

    /** The list's row at [position], once the answer that fills the list has arrived and been laid out. */
    fun row(activity: Activity, list: Int, position: Int): View {
        // Idles and then sleeps 100 ms between tries, because the answer arrives in real time.
        // After 50 tries, about 5 seconds, it gives up.
        repeat(50) {
            AppHost.idle()
            activity.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)?.let { return it.itemView }
            Thread.sleep(100)
        }
        error("no row $position in ${AppHost.describe(activity)}")
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun dialogTexts(): List<String> = mutableListOf<String>().also { texts(dialog().window!!.decorView, it) }

    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        // Blank texts are left out; the order is depth-first over shown views only.
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }
}
