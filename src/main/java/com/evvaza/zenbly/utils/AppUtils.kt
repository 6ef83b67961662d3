package com.evvaza.zenbly.utils

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.evvaza.zenbly.R
import com.evvaza.zenbly.activities.LoginActivity
import com.evvaza.zenbly.activities.SplashActivity

/**
 * Starting a new activity from fragment
 *
 * @param toActivity Activity class to be started
 */
fun Fragment.start(toActivity: Class<*>, bundle: Bundle? = null, animate: Boolean = false) {
    // Does nothing when the fragment is not attached to an activity.
    activity?.start(toActivity, bundle, animate)
}

/**
 * Starting a new activity with result from fragment
 *
 * @param toActivity Activity class to be started
 */
fun Fragment.startForResult(
    toActivity: Class<*>,
    bundle: Bundle? = null,
    requestCode: Int,
    animate: Boolean = false
) {
    activity?.startForResult(toActivity, bundle, requestCode, animate)
}

/**
 * Starting a new activity from fragment and
 * clearing all leading activities from stack
 *
 * @param toActivity Activity class to be started
 */
fun Fragment.clearStart(toActivity: Class<*>, bundle: Bundle? = null) {
    activity?.clearStart(toActivity, bundle)
}

/**
 * Starting a new activity from activity
 *
 * @param toActivity Activity class to be started
 */
fun FragmentActivity.start(toActivity: Class<*>, bundle: Bundle? = null, animate: Boolean = false) {
    val intent = Intent(this, toActivity)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
    // The transition override has to come after startActivity so it applies to this launch.
    if (animate) {
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }
}

/**
 * Starting a new activity with result from activity
 *
 * @param toActivity Activity class to be started
 */
fun FragmentActivity.startForResult(
    toActivity: Class<*>,
    bundle: Bundle? = null,
    requestCode: Int,
    animate: Boolean = false
) {
    val intent = Intent(this, toActivity)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivityForResult(intent, requestCode)
    if (animate) {
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    }
}

/**
 * Starting a new activity from acitivity
 * clearinhg all the leading activity except current from stack
 *
 * @param toActivity Activity class to be started
 */
fun FragmentActivity.clearStart(toActivity: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(this, toActivity)
    // Only login and splash wipe the whole back stack. Other targets get CLEAR_TOP alone, which
    // only removes activities above an existing instance of the target.
    if (toActivity == LoginActivity::class.java || toActivity == SplashActivity::class.java) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    startActivity(intent)
    // Runs after startActivity so the new screen is already launched before this task is finished
    // and removed from recents.
    if (toActivity == LoginActivity::class.java || toActivity == SplashActivity::class.java) {
        finishAndRemoveTask()
    }
    // Login uses the forward slide. Every other target uses the reverse, back-style slide.
    if (toActivity == LoginActivity::class.java) {
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
    } else
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
}

// Plain-function call forms used by callers: start(this, X::class.java), clearStart(this, X::class.java)
fun start(from: FragmentActivity, toActivity: Class<*>, bundle: Bundle? = null) = from.start(toActivity, bundle)

fun start(from: Fragment, toActivity: Class<*>, bundle: Bundle? = null) = from.start(toActivity, bundle)

fun start(activity: Class<*>, prev: FragmentActivity, extras: Bundle? = null) = prev.start(activity, extras)

/**
 * The JvmName is required because this wrapper would otherwise compile to the same static
 * signature as the clearStart extension above.
 */
@JvmName("clearStartFrom")
fun clearStart(from: FragmentActivity, toActivity: Class<*>, bundle: Bundle? = null) = from.clearStart(toActivity, bundle)
