/*
 * Sends health measurements and fetches health dates and analytics graph data over Retrofit. Each
 * result is stored in App.preference rather than returned. Every method builds an APIs.Health
 * service from APIClient.retrofit, queues the call asynchronously and passes the response to a
 * ZenblyCallback lambda. If retrofit is null, the call is null and no request is sent.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.AnalyticsDataRequest
import com.evvaza.zenbly.models.HealthDataRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.utils.ZenLog

class  HealthDataManager(activity: BaseActivity? = null, back: CallBack? = null) : WebInterface(activity, back) {


    fun postHealthData(gym_id: Int?, staff_id: Int?, date: String?, body_fat_percentage: Float?, weight: Float?,
                       muscle_massweight: Float?, visceral_fatscore: Float?, metabolicage: Float?, waist: Float?, chest: Float?, hips: Float?,
                       push_ups: Int?, rower: Float?, one_km_readmill_run: Int?, deadlift_1rm : Int?, squat_1rm: Int?, benchpress: Float?) {
        // All seventeen parameters go into a single HealthDataRequest in their declared order,
        // with nulls passed through unchanged.
        val call =
                APIClient.retrofit?.create(APIs.Health::class.java)
                        ?.postHealthData(HealthDataRequest(gym_id, staff_id, date, body_fat_percentage, weight,  muscle_massweight, visceral_fatscore,
                                metabolicage, waist, chest, hips, push_ups, rower, one_km_readmill_run, deadlift_1rm, squat_1rm,  benchpress))
        call?.enqueue(ZenblyCallback {
            if (it != null) {
                // The response is kept as its toString() text rather than as an object, and a null
                // response leaves the stored value as it was.
                App.preference?.saveHealthData = it.toString()
            }
        })
    }

    fun getHealthDate(gym_id: Int?, date: String?) {
        // A null gym_id is sent as 1, so a caller without a gym still queries gym 1.
        val call =
                APIClient.retrofit?.create(APIs.Health::class.java)?.getHealthDate(gym_id ?: 1, date)
        call?.enqueue(ZenblyCallback {
            if (it != null) {
                ZenLog.d("ok", "yeee" +it.toString())
                App.preference?.healthDate = it
            }
        })
    }

    /**
     * With the default reportarray, the request carries an empty list of report names.
     */
    fun getAnalyticsGraph(gym_id: Int?, reportarray: MutableList<String> = mutableListOf()) {
        val call =
                APIClient.retrofit?.create(APIs.Health::class.java)?.getAnalyticsGraph( AnalyticsDataRequest(gym_id,reportarray))
        call?.enqueue(ZenblyCallback {
            if (it != null) {

                    App.preference?.analyticsgraph =  it
            }
        })
    }


}
