/*
 * Requests a gym's schedule for a date, upcoming items, and bookings between two dates. The
 * device's UTC offset is read into minutes once, when the instance is built, and getSchedule turns
 * it into the zone string the schedule endpoint receives.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ScheduleManager(baseActivity: BaseActivity?, callBack: CallBack? = null) :
    WebInterface(baseActivity, callBack) {

    var zone: String = ""
    var time = TimeZone.getDefault().getOffset(System.currentTimeMillis())

    /**
     * At UTC+5:30 the offset is 19,800,000 ms, giving 330 minutes; this value is not refreshed if
     * the offset later changes.
     */
    var min = TimeUnit.MILLISECONDS.toMinutes(time.toLong())

    fun getSchedule(date: String) {
        // The offset is sent with its sign inverted
        zone = min.toString() + ""
        // Worked: 330 becomes "-330", -300 at UTC-5 becomes "300", and 0 takes the else branch and
        // stays "0".
        if (min > 0) {
            zone = "-" + min.toString()
        } else {
            zone = (min * -1).toString() + ""
        }
        val mServiceAPI = APIClient.retrofit?.create(APIs.Schedule::class.java)
        // The gym id comes from the stored profile, or 1 when absent.
        val call = mServiceAPI?.getSchedule(App.preference?.profile?.gymId ?: 1, date, zone)
        call?.enqueue(ZenblyCallback {
        })
    }

    fun getUpcoming(date: String) {
        val mServiceAPI = APIClient.retrofit?.create(APIs.Schedule::class.java)
        val call = mServiceAPI?.getUpcoming(date)
        call?.enqueue(ZenblyCallback {
        })
    }

    fun getWeekBookings(from: String, to: String) {
        val mServiceAPI = APIClient.retrofit?.create(APIs.Schedule::class.java)
        val call = mServiceAPI?.getWeekBookings(from, to)
        call?.enqueue(ZenblyCallback {
        })
    }
}
