package com.evvaza.zenbly

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.GymServer
import com.evvaza.zenbly.network.APIClient
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host's part: starts activities as Android would, runs the main looper, and reads the screen. */
object AppHost {

    /** The gym's REST backend stand-in (stubs/backend), fresh for each run. */
    lateinit var server: GymServer

    /**
     * Call before each test; it also forgets the previous test's activity controllers.
     */
    fun startServer(): GymServer {
        // Android's VM names itself Dalvik, and Retrofit reads that once to deliver answers on the main thread
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform").getDeclaredMethod("get").apply { isAccessible = true }.invoke(null)
        // The real VM name comes back once Retrofit has cached its platform choice.
        System.setProperty("java.vm.name", vm)
        controllers.clear()
        return GymServer.start().also { server = it }
    }

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /**
     * Controllers are kept per activity so leave() can drive its lifecycle through to destroyed.
     */
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    fun start(intent: Intent): Activity {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        // setup() carries the activity through create, start and resume before its posted work is
        // drained.
        val activity = controller.setup().get()
        controllers[activity] = controller
        idle()
        return activity
    }

    /** The member goes back from [activity]: it finishes and Android destroys it. */
    fun leave(activity: Activity) {
        activity.onBackPressed()
        // Throws if the activity was not started through start().
        controllers.remove(activity)!!.pause().stop().destroy()
        idle()
    }

    /** Lets [seconds] of app time pass (timers, posted work, responses). */
    fun idle(seconds: Long = 0) {
        // Advances the clock first, then runs whatever is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app's HTTP calls that have not yet handed their answer to the main thread. */
    private fun calls() = (APIClient::class.java.getDeclaredField("client\$delegate").apply { isAccessible = true }
        .get(APIClient) as Lazy<*>).let { if (it.isInitialized()) (it.value as OkHttpClient).dispatcher().runningCallsCount() else 0 }

    /** Runs the main looper until the backend has been quiet for a while (network answers in between). */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quietSince = System.currentTimeMillis()
        val end = quietSince + 20000
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(20))
            // Work still in flight, or a request or answer newer than the quiet mark, restarts the
            // 300 ms quiet window. 20 s is the hard limit.
            if (server.busy > 0 || calls() > 0 || server.lastRequest >= quietSince || server.lastAnswer >= quietSince) quietSince = System.currentTimeMillis()
            if (System.currentTimeMillis() - quietSince > 300) return
            // Gives real time to the network threads between looper steps.
            Thread.sleep(10)
        }
    }

    /** The activity that [from] started last, started in turn; null when it started none. */
    fun next(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    /** Row [i] of a list, laid out as on a screen. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, i: Int): View {
        // Lays the list out 1080 px wide and up to 4000 px tall. A row below that has no holder,
        // and the !! throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun texts(activity: Activity): List<String> = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    private fun collect(view: View, out: MutableList<String>) {
        // Hidden views and their children are skipped, and texts come out depth-first in layout
        // order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    fun describe(activity: Activity) = activity.javaClass.simpleName + ": " + texts(activity).joinToString(" | ")
}
