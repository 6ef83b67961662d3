/*
 * Shared base for screens: it drives a single loading dialog, snackbars and toasts, toolbar back
 * navigation, fragment placement with back-stack reuse, and session reset through the app-wide
 * preference store. The loading dialog lives in one field: showProgressDialog either refreshes the
 * dialog already showing or replaces it, and dismissProgressDialog clears the field so the next
 * show builds a fresh one. showLoading and showError fulfil the presenter's view contract by
 * routing into these helpers. Fragment calls go through placeFragment, which pops back to an
 * existing back-stack entry with the same class name instead of stacking a duplicate.
 */
package com.evvaza.zenbly.base

import android.app.NotificationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.dialogs.LoadingDialog
import com.evvaza.zenbly.utils.clearStart
import java.util.TimeZone
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity(), BasePresenter.BaseView {

    /**
     * Holds at most one loading dialog at a time; null means none is tracked, so the next show
     * creates a new one.
     */
    private var dialog: LoadingDialog? = null

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread
     * constructing the activity, normally the main thread.
     */
    private var handler: Handler = Handler()

    override fun showLoading(show: Boolean) {
        if (show) {
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    /**
     * Installs the toolbar with the given id as the action bar and hides the built-in title.
     */
    protected fun setupToolbar(resId: Int = R.id.toolbar) {
        setSupportActionBar(findViewById<Toolbar>(resId))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * The icon and listener are set on the view with id R.id.toolbar whatever id setupToolbar was
     * given, so that view must exist in the layout.
     */
    protected fun displayBackNavigation(drawableRes: Int = R.drawable.ic_back_black) {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(drawableRes)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Same steps as displayBackNavigation; only the default icon differs.
     */
    protected fun displayBackNavigationcustom(drawableRes: Int = R.drawable.ic_back_white) {
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(drawableRes)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Wires a standalone image button, not the toolbar, to the back action.
     */
    protected fun backNavigation() {
        findViewById<ImageView>(com.athletichubio.athletichub.R.id.back_button).setOnClickListener {
            onBackPressed()

        }
    }

    /**
     * Presenter errors surface as a long toast, not a snackbar.
     */
    override fun showError(message: String) {
        showToast(message)
    }

    override fun yesclicked(sessionId: Int?, gymId: Int?) {
        super.yesclicked(sessionId, gymId)
    }


    fun showProgressDialog() {
        showProgressDialog(getString(R.string.loading))
    }

    fun showProgressDialog(resString: Int) {
        showProgressDialog(getString(resString))
    }
    fun showProgressDialog(resString: Int, listner: View.OnClickListener?,
                           text: String?) {
        showProgressDialog(getString(resString),
            LoadingDialog.MoleAnimations.LOADING,listner,text)
    }

    fun showProgressDialog(title: String?) {
        showProgressDialog(title, LoadingDialog.MoleAnimations.LOADING)
    }

    /**
     * Runs on the UI thread, so callers may invoke it from background threads. If a dialog is
     * already showing, its text, animation, button and background are changed in place, so
     * repeated calls don't stack dialogs; otherwise any earlier instance is dismissed and a new
     * non-cancelable one is added under the class name as tag.
     */
    open fun showProgressDialog(title: String?, animationName: LoadingDialog.MoleAnimations, listner: View.OnClickListener? = null,
                                text: String? = null,
                                @ColorRes backgroundColor: Int = R.color.loading_dialog_bg) {
        runOnUiThread {
            if (dialog != null && dialog?.dialog != null && dialog?.dialog?.isShowing!!) {
                dialog?.updateText(title ?: "")
                dialog?.updateAnimation(animationName)
                dialog?.setButtonAction(listner, text)
                dialog?.background = backgroundColor
                dialog?.setBackgroundColor(backgroundColor)
            } else {
                if (dialog != null) {
                    dialog?.dismissAllowingStateLoss()
                }
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where a plain commit would throw.
                dialog = LoadingDialog.newInstance(title ?: "", animationName)
                dialog?.isCancelable = false
                dialog?.background = backgroundColor
                dialog?.let {
                    supportFragmentManager
                        .beginTransaction()
                        .add(it, LoadingDialog::class.java.name)
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Not posted to the UI thread, unlike the show path. Clearing the field after dismissal makes
     * the next show build a new dialog rather than update a dismissed one; exceptions from
     * dismissal are printed and swallowed.
     */
    fun dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog?.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            println("Dismissing dialog")
            dialog = null
        } else {
            println("Dialog is null")
        }
    }

    fun dismissProgressDialogDelayed(time: Long) {
        dismissProgressDialogDelayed(time, null)
    }

    /**
     * After the delay in milliseconds the dialog is dismissed first, then the optional follow-up
     * runs.
     */
    fun dismissProgressDialogDelayed(time: Long, postDismiss: Runnable?) {
        handler.postDelayed({
            dismissProgressDialog()
            postDismiss?.run()
        }, time)
    }

    /**
     * With a null view, the focused view anchors the snackbar, and currentFocus!! throws if
     * nothing has focus. The action is attached only when actionText is non-null.
     */
    fun showSnack(
        view: View?,
        text: String,
        duaration: Int,
        actionText: String?,
        clickListener: View.OnClickListener
    ) {
        val snackbar = Snackbar.make(view ?: currentFocus!!, text, duaration)
        if (actionText != null) {
            snackbar.setAction(actionText, clickListener)
        }
        snackbar.show()
    }

    /**
     * Indefinite length, so the snackbar stays until dismissed or its OK action, which runs the
     * caller's listener, is tapped.
     */
    fun showError(
        view: View?,
        text: String,
        clickListener: View.OnClickListener
    ) {
        showSnack(
            view,
            text,
            Snackbar.LENGTH_INDEFINITE,
            getString(R.string.ok),
            clickListener
        )
    }

    /**
     * Here the action text is white and the action only dismisses the snackbar itself.
     */
    fun showSnack(view: View?, text: String, duaration: Int, actionText: String?) {
        val snackbar = Snackbar.make(view ?: currentFocus!!, text, duaration)
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.white))
        if (actionText != null) {
            snackbar.setAction(actionText) {
                snackbar.dismiss()
            }
        }
        snackbar.show()
    }


    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun showToast(message: Int) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun getAndroidId(): String {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Stores the current UTC offset in minutes with its sign inverted: a zone 330 minutes ahead is
     * saved as "-330", one 300 minutes behind as "300", and UTC as "0". Nothing is returned; the
     * result goes only to App.preference.
     */
    fun getutcoffset() {
        val mTimeZone = TimeZone.getDefault()
        // The zone's offset now: daylight saving counts only while it is in effect
        val mGMTOffset = mTimeZone.getOffset(System.currentTimeMillis())
        var offsetMinutes = TimeUnit.MILLISECONDS.toMinutes(mGMTOffset.toLong())
        val offsetdata = if (offsetMinutes > 0) {
            "-$offsetMinutes"
        } else {
            offsetMinutes *= -1;
            "$offsetMinutes"
        }

        App.preference?.utcoffset = offsetdata
    }

    /**
     * Replaces the arguments of the fragment found by tag; does nothing if no fragment carries
     * that tag.
     */
    private fun updateFragmentArgs(fragmentTag: String, b: Bundle?) {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        fragment?.let {
            fragment.arguments = b
        }
    }

    /**
     * The fragment's class name is used as its back-stack entry name. When an entry with that name
     * exists and remove is false, the stack is popped back to that entry rather than pushing a
     * duplicate; otherwise a new transaction removes, adds or replaces the fragment in layoutRes.
     */
    open fun placeFragment(
        fragment: Fragment,
        layoutRes: Int
        , add: Boolean = false
        , addToBackStack: Boolean
        , remove: Boolean = false
        , animate: Boolean = false
        , reverse: Boolean = false
                          ){
        invalidateOptionsMenu()
        val fragmentName = fragment.javaClass.name
        val fragmentmanager = supportFragmentManager

        // Example: with entries A, B, C, placing a new B pops C and leaves the existing B on top,
        // since flag 0 keeps the named entry.
        if (isFragmentInBackstack(fragmentmanager, fragmentName) && !remove) {
            updateFragmentArgs(fragmentName, fragment.arguments)
            // Popping after state is saved would throw, so in that case the call does nothing.
            if (!fragmentmanager.isStateSaved) {
                fragmentmanager.popBackStack(
                    fragmentName,
                    0
                )
            }
        } else {
            val fragmentTransaction = fragmentmanager.beginTransaction()

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragmentName)
            }

            /**
             * Remove existing
             */
            if (remove)
                // Queued before the add or replace in the same transaction.
                fragmentTransaction.remove(fragment)
            /**
             * Replace & Add
             */
            if (add) {
                fragmentTransaction.add(layoutRes, fragment)
            } else {
                fragmentTransaction.replace(layoutRes, fragment)
            }
            fragmentTransaction.setPrimaryNavigationFragment(fragment)
            if (fragment.isAdded) fragmentmanager.saveFragmentInstanceState(fragment)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Linear scan over entry names; returns false on an empty stack.
     */
    open fun isFragmentInBackstack(
        fragmentManager: FragmentManager,
        fragmentTagName: String
    ): Boolean {
        val entryCount = fragmentManager.backStackEntryCount
        for (entry in 0 until entryCount) {
            if (fragmentTagName == fragmentManager.getBackStackEntryAt(entry).name) {
                return true
            }
        }

        return false
    }

    open fun isBackStackEmpty() = supportFragmentManager.backStackEntryCount == 0

    /**
     * Pops once per entry counted at the start, each synchronously, then flushes pending
     * transactions so the stack is empty on return.
     */
    open fun clearBackStack() {
        val fragmentmanager = supportFragmentManager
        val entrycount = fragmentmanager.backStackEntryCount
        for (entry in 0 until entrycount) {
            fragmentmanager.popBackStackImmediate()
        }
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Home runs the back action, then the item still goes to the superclass, whose result is
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empty default so subclasses override it only when they react to profile changes.
     */
    override fun onProfileUpdated() {}

    /**
     * Flags the session as logged out, drops the token and notifications, then restarts at the
     * login screen through clearStart. clear below does the same clearing but only finishes this
     * screen, without setting the flag or opening login.
     */
    fun logout() {
        App.preference?.logout_status=true
        App.preference?.clearAccessToken()
        App.preference?.clearNotification()
        clearStart(this, LoginActivity::class.java)
    }
    fun clear() {
        App.preference?.clearAccessToken()
        App.preference?.clearNotification()
        finish()
    }

    /**
     * Resets per-user settings to fixed defaults, such as logout flag false, notifications on,
     * metric units, graph indices 0 and empty reports. Each call is null-safe, so nothing happens
     * when App.preference is null.
     */
    fun InitializeUserPreference() {

        App.preference?.logout_status=false
        App.preference?.googlefithealth_status=false
        App.preference?.activesubscription=" "
        App.preference?.health_status=" "
        App.preference?.health_chart_status=" "
        App.preference?.notification_status=true
        App.preference?.healthdata_unit="Metric"
        App.preference?.scheduledata_date=""
        App.preference?.appsecurityLock=""
        App.preference?.crechebooking="isDisabled"
        App.preference?.reportarray= ArrayList<String>()
        App.preference?.analyticsgraph= emptyList()
        App.preference?.graph1index=0
        App.preference?.graph2index=0
        App.preference?.graph3index=0
        App.preference?.report1=""
        App.preference?.report2=""
        App.preference?.report3=""
    }

    /**
     * CHANNEL_ID is the only public constant; the others are private to this class.
     */
    companion object {
        const val CHANNEL_ID = "channelid"
        private const val CHANNELGROUP_ID = "channelgroupid"
        private const val CHANNEL_NAME = "Web"
        private const val CHANNEL_DESCRIPTION = "Push notifications from web"
        private const val CHANNEL_GROUPNAME = "Official"
        private const val IMPORTANCE = NotificationManager.IMPORTANCE_HIGH
    }
}
