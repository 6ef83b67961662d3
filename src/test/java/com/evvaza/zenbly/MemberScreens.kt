package com.evvaza.zenbly

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvaza.zenbly.activities.ClassGroupsActivity
import com.evvaza.zenbly.activities.GroupsessionActivity
import com.evvaza.zenbly.activities.Home1Activity
import com.evvaza.zenbly.activities.IntroActivity
import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.activities.SettingsActivity
import com.evvaza.zenbly.base.App
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** What a signed-in member does on the app's own screens, for the schedule and health tests. */
object MemberScreens {

    /** Signs in on the login screen and goes through the intro, as a member does the first time; ends on the home screen. */
    fun home(email: String = "ava@zenbly.test", password: String = "ava-pass-1", googlefit: Boolean = false): Home1Activity {
        // Written before the splash is launched, so the splash already finds this value when it
        // starts.
        App.preference!!.set_firstInstall("notfisttime")
        val splash = AppHost.launch()
        // The splash must have moved on before next(splash) reads the started screen, or the cast
        // to LoginActivity fails.
        AppHost.idle(7)
        val login = AppHost.next(splash) as LoginActivity
        login.findViewById<EditText>(R.id.ed_email).setText(email)
        login.findViewById<EditText>(R.id.ed_password).setText(password)
        tap(login.findViewById(R.id.bt_login))
        val intro = AppHost.next(login) as IntroActivity
        tap(intro.findViewById(R.id.nextlayout))
        // "Do you want to Enable GoogleFit?"
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(if (googlefit) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE))
        return AppHost.next(intro) as Home1Activity
    }

    /** The home screen's "view all" classes. */
    fun classes(home: Home1Activity = home()): ClassGroupsActivity {
        tap(home.findViewById(R.id.viewall_classgroups))
        // Settled after the screen starts, so its list is filled before callers look for a class
        // by name.
        return (AppHost.next(home) as ClassGroupsActivity).also { AppHost.settle() }
    }

    /** The class named [name] in the list of classes. */
    fun openClass(name: String, classes: ClassGroupsActivity = classes()): GroupsessionActivity {
        // The class is found by the text it shows, not by its position, so the row order in the
        // list does not matter.
        tapText(classes.window.decorView, name)
        val session = AppHost.next(classes) as GroupsessionActivity
        AppHost.idle(1)
        AppHost.settle()
        return session
    }

    /** Picks the slot at [position] in the class's slot carousel. */
    fun slot(session: GroupsessionActivity, position: Int) {
        val slots = session.findViewById<RecyclerView>(R.id.groupclass_slots_recyclerview)
        // The carousel only lays out holders near the visible part, so it scrolls first; if the
        // slot is still not laid out, the holder is null and !! throws.
        slots.scrollToPosition(position)
        AppHost.idle(1)
        tap(slots.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** The home screen's bottom bar settings. */
    fun settings(home: Home1Activity): SettingsActivity {
        touch(home.findViewById(R.id.cl_settings))
        return AppHost.next(home) as SettingsActivity
    }

    /**
     * A click without a touch; settling afterwards lets whatever the click started finish before
     * the next step reads the screen.
     */
    fun tap(view: View) {
        view.performClick()
        AppHost.settle()
    }

    /** A finger's tap at the centre of [view], given to its window as the screen gives it (the bottom bars react to touches). */
    fun touch(view: View) {
        // The event goes to the root view, so the point must be in window coordinates. For
        // example, a 200×120 view at (100, 1800) is tapped at (200, 1860).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        // DOWN then UP at the same point and time, so the pair reads as a tap and not as a drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        AppHost.settle()
    }

    /** Taps the list row (or any clickable view) that shows [text]. */
    fun tapText(root: View, text: String) {
        // Only views on screen with exactly this text count; first() throws if none matches, and
        // the first match in depth-first order wins.
        val shown = views(root).first { it is TextView && it.isShown && it.text.toString() == text }
        var target: View = shown
        // Climbs to the nearest clickable ancestor. If none is clickable, the topmost view is
        // tapped.
        while (!target.isClickable && target.parent is View) target = target.parent as View
        tap(target)
    }

    /**
     * Depth-first with the parent before its children, so views appear in layout order.
     */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun texts(root: View): List<String> = views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }
        .map { (it as TextView).text.toString() }

    /** The texts of every row of a list, each row bound as the list binds it (the test window shows only a few rows). */
    @Suppress("UNCHECKED_CAST")
    fun rows(list: RecyclerView): List<String> {
        // The unchecked cast lets any adapter take the holders it creates back through
        // bindViewHolder.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets a fresh holder that is never attached, so rows outside the small test
        // window are read too.
        return (0 until adapter.itemCount).flatMap { position ->
            adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }
                .itemView.let { shownTexts(it) }
        }
    }

    /**
     * Checks visibility rather than isShown, because isShown is always false for the detached
     * holders built in rows(). A hidden view hides its whole subtree, and blank texts are dropped
     * after trimming.
     */
    private fun shownTexts(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else
        listOfNotNull((view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }) +
            if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) } else emptyList()

    /**
     * The latest dialog shown by any screen, not only by the screen under test.
     */
    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun dialogTexts() = texts(dialog().window!!.decorView)

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The class of the activity [activity] started last, without starting it. */
    fun started(activity: Activity): String? = shadowOf(activity).peekNextStartedActivity()?.component?.className?.substringAfterLast(".")
}
