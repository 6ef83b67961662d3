/*
 * Presenter for the home booking calendar, which fetches a week's or a single day's sessions
 * through ScheduleManager and relays date picks and session taps to the attached HomebookingView.
 * Both fetches cast the result to Sessions. The week fetch hands that object straight to the view,
 * while the day fetch stores it in App.preference and passes only the date, so the store must
 * happen first. Every view call is skipped when no view is attached.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.upcomingsessions.Sessions
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ScheduleManager

class HomebookingPresenter(baseActivity: BaseActivity?) : BasePresenter<HomebookingPresenter.HomebookingView>(baseActivity) {
    fun getWeekBookings(startDatestring: String, endDateString: String) {

        ScheduleManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The cast throws if result is not a Sessions instance.
                val upcomingArray = result.result as Sessions
                if (view != null) view!!.showWeekUpcoming(upcomingArray) }

            override fun onFail(message: String) {
                if (view != null) view!!.showError(message)
                if (view != null) view!!.WeekupcomingFailed()
            }

            override fun onSessionExpire(message: String) {
                // Here the message "Token is not valid" leads to no action at all, neither logout
                // nor error. Any other expiry message marks the week load as failed and shows the
                // message.
                if (!message.equals("Token is not valid")){
                    if (view != null) view!!.WeekupcomingFailed()
                                        if (view != null) view!!.showError(message)
                }
            }
        }).getWeekBookings(startDatestring,endDateString)
    }

    interface HomebookingView : BaseView {
        fun Dateclicked(dateselected: String)
        fun yearSelected(yearSelected: String)
        fun datChanged()
        fun showUpcoming(date:String)
        fun showWeekUpcoming(data: Sessions)
        fun sessionclicked(
            categoryname: String,
            categoryid: Int,
            imagetype: Int?,
            sessionid: Int

        )

        fun upcomingFailed()
        fun WeekupcomingFailed()
    }

    fun datChanged() {
        if (view!=null) view!!.datChanged()
    }
    fun Dateclicked(dateselected: String) {
        if (view!=null) view!!.Dateclicked(dateselected)
    }
    fun yearSelected(yearSelected: String) {
        if (view!=null) view!!.yearSelected(yearSelected)
    }

    fun sessionclicked(categoryname: String, categoryid: Int, imagetype: Int?, sessionid: Int)
    {
        if(view!=null) view!!.sessionclicked(categoryname,categoryid,imagetype,sessionid)
    }

    fun getUpcoming(date:String? = null) {
        // A null date, which is the default, returns before any request, so getUpcoming() called
        // with no argument neither fetches nor notifies the view.
        if (date==null){
            return
        }
        ScheduleManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val upcomingArray = result.result as Sessions
                // This is stored before showUpcoming because that call carries only the date. If
                // App.preference is null, the safe call skips the store but the view is still
                // notified.
                App.preference?.sessions_Bydate= upcomingArray
                if (view != null) view!!.showUpcoming(date) }

            override fun onFail(message: String) {
                if (view != null) view!!.showError(message)
                if (view != null) view!!.upcomingFailed()
            }

            override fun onSessionExpire(message: String) {
                if (message.equals("Token is not valid")) baseActivity?.logout()
                else{
                    if (view != null) view!!.upcomingFailed()
                                    if (view != null) view!!.showError(message)
                }
            }
        }).getUpcoming(date)
    }


}
