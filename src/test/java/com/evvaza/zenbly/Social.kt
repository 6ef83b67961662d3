package com.evvaza.zenbly

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.str
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.base.App
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Test helpers for the feed and chat jobs: a signed-in member's app, taps, and reading rows. */
object Social {

    /**
     * Throws if no member on the server has exactly this email; the match is case-sensitive.
     */
    fun member(email: String): JsonObject = AppHost.server.all("members").first { it.str("email") == email }

    /** The app of [email] as it starts when a token is stored: Splash → validateToken/initial_data → Home1Activity. */
    fun home(email: String): Home1Activity {
        // Marks the walkthrough as seen, so the splash does not open WalkthroughActivity (see
        // StartTest).
        App.preference!!.set_firstInstall("notfisttime")
        // The token must be stored before launch, or the splash takes the no-token path to
        // LoginActivity.
        App.preference!!.accessToken = AppHost.server.signIn(member(email))
        val splash = AppHost.launch()
        AppHost.settle()
        AppHost.idle(7)
        // The cast fails if the splash led anywhere but Home1Activity, including when next gives
        // null.
        return (AppHost.next(splash) as Home1Activity).also { AppHost.settle() }
    }

    fun tap(view: View) {
        view.performClick()
        AppHost.settle()
    }

    fun texts(view: View): List<String> = mutableListOf<String>().also { collect(view, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** The rows of [list], all of them laid out (a small screen would show only some). */
    fun rows(list: RecyclerView): List<View> {
        // A 1080 x 100000 frame gives the list room for every row, so childCount covers all items,
        // not just those a screen would show.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 100000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View = rows(list).first { text in texts(it) }

    /** A toast with [text] was shown (late answers from other screens may show theirs after it). */
    fun toasted(text: String) = assertTrue("toast \"$text\"", ShadowToast.showedToast(text))

    /**
     * Fails if the view has no TextView with this id.
     */
    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    /** [child] finished: its result goes back to [parent], which started it for a result. */
    fun returnResult(parent: Activity, child: Activity) {
        // Robolectric does not hand the result back on finish. receiveResult matches child.intent
        // against the parent's started intents to find the request code, then runs the parent's
        // onActivityResult.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        AppHost.settle()
    }
}
