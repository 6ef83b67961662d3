/*
 * Drives the schedule screen by passing click events straight to the view, loading a date's
 * schedule through ScheduleManager, and booking, cancelling or loading creche data through
 * BookingManager. Each request builds a new manager with its own anonymous callback, so several
 * requests can be in flight at once. The result of a schedule load is also saved in App.preference
 * before it is shown. Every onSessionExpire handler stays silent when the message is exactly
 * "Token is not valid" and reports any other message like a failure.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.Crecheresponse
import com.evvaza.zenbly.models.upcomingsessions.Events
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.BookingManager
import com.evvaza.zenbly.network.endpoints.ScheduleManager

class ScheduleFragmentPresenter(baseActivity: BaseActivity) : BasePresenter<ScheduleFragmentPresenter.ScheduleFragmentView>(baseActivity) {
    // fields
    var session_id: Int? = null
    var gym_id: Int? = null
    var id: Int? = null
    var creche_id: Int? = null


    init {
        // Copied once when the presenter is built, so later profile changes are not seen; it is
        // null if the preference or the profile is null.
        this.gym_id = App.preference?.profile?.gymId
    }


    /**
     * These three methods only pass the event on to the view and keep no state.
     */
    fun showScheduleupcomingFragment() {
        view?.showScheduleFragment()
    }

    fun cancelBookingclicked() {
        view?.cancelBookingclicked()
    }

    fun bookingclicked() {
        view?.bookingclicked()
    }


    /**
     * With no argument, an empty string is sent, but an explicit null becomes the text "null"
     * through toString.
     */
    fun getSchedulesForDate(date: String? = "") {
        ScheduleManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showLoading(false)
                // Assumes the manager returns Events; any other type throws ClassCastException
                // here.
                var schedule = result.result as Events
                // Saved in preference before the view receives the same object.
                App.preference?.setEvents(schedule)
                view?.showSchedule(schedule)
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // The message must match exactly; any other session-expiry message is shown as an
                // error.
                if (!message.equals("Token is not valid"))
                    view?.showError(message)
            }
        }).getSchedule(date.toString())
    }

    /**
     * These parameters shadow the fields of the same name, and the fields are left unchanged.
     */
    fun getBooking(session_id: Int?, creche_id: Int?) {
        BookingManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // Only bookedsession is called here; showLoading(false) is called only on the
                // failure paths.
                view?.bookedsession()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.bookedsessionFailed()
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // With an invalid token, neither the error nor bookedsessionFailed is sent.
                if (!message.equals("Token is not valid")) {
                    view?.showError(message)
                    view?.bookedsessionFailed()
                }
            }
        }).getBooking(session_id, creche_id)
    }

    fun cancelBooking(id: Int?) {
        BookingManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.cancelsession()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.cancelsessionFailed()
            }

            // Works like the booking case: an invalid token suppresses both the error and
            // cancelsessionFailed.
            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (!message.equals("Token is not valid")) {
                    view?.showError(message)
                    view?.cancelsessionFailed()
                }
            }
        }).cancelBooking(id, true)
    }


    /**
     * The id is passed back with both success and failure so the view can match the reply to the
     * item it asked about.
     */
    fun getCreche(id: Int?) {
        BookingManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // Assumes the result is a Crecheresponse; any other type throws here.
                var data = result.result as Crecheresponse
                view?.crechebookingSuccess(id,data)
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.crechebookingFailed(id, message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (!message.equals("Token is not valid")) {
                    // Creche failures show no error of their own, so the message goes to the view
                    // along with the id.
                    view?.crechebookingFailed(id, message)
                }
            }
        }).getCreche(id)
    }

    /**
     * Callbacks the view must implement to receive the schedule, the booking and cancel outcomes,
     * and the creche results.
     */
    interface ScheduleFragmentView : BaseView {
        fun showSchedule(schedule: Events)
        fun showFinished(schedule: Events)
        fun showUpcoming(schedule: Events)
        fun showScheduleFragment()
        fun passData()
        fun cancelBookingclicked()
        fun bookingclicked()
        fun bookedsession()
        fun cancelsession()
        fun bookedsessionFailed()
        fun cancelsessionFailed()
        fun crechebookingFailed(id: Int?, message: String)
        fun crechebookingSuccess(id: Int?, data: Crecheresponse)
    }


}
