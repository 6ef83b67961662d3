/*
 * Presenter for the home fragment that starts booking and cancellation requests through
 * BookingManager and relays their outcome, plus a few UI actions, to the attached
 * HomeFragmentView. Each request builds a fresh BookingManager with its own callback. Success,
 * failure and session expiry are handled separately, and every view call is guarded against a
 * detached view. The presenter also registers as a SharedPreferences change listener.
 */
package com.evvaza.zenbly.presenters

import android.content.SharedPreferences

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.BookingManager

import java.util.ArrayList

class HomeFragmentPresenter   (baseActivity: BaseActivity?) : BasePresenter<HomeFragmentPresenter.HomeFragmentView>(baseActivity),SharedPreferences.OnSharedPreferenceChangeListener{

    var reportarray: MutableList<String> = ArrayList<String>()
    var gym_id: Int? = null
    var session_id: Int? = null
    var gymid: Int? = null



    override fun onAttach() {
        super.onAttach()
    }

    override fun onDetach() {
        super.onDetach()
    }
    /**
     * Calls BookingManager.getBooking with session_id and null, so the gym_id argument is not
     * passed on. Success calls bookedclicked without changing the loading state, while failure
     * hides loading and shows the message.
     */
    fun getBooking(session_id:Int?,gym_id:Int?){
        BookingManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                if (view != null) view!!.bookedclicked()            }

            override fun onFail(message: String) {
                if (view != null) view!!.showLoading(false)
                if (view != null) view!!.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if (view != null) view!!.showLoading(false)
                // Only the exact text "Token is not valid" logs the user out. Any other expiry
                // message is dropped after hiding loading, and no error is shown.
                if (message.equals("Token is not valid")){
                    baseActivity?.logout()}
            }
        }).getBooking(session_id, null)
    }

    /**
     * Cancels booking id through BookingManager with true as the second argument, and success
     * calls cancelclicked.
     */
    fun cancelBooking(id:Int?){
        BookingManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                if (view != null) view!!.cancelclicked()
            }

            override fun onFail(message: String) {
                if (view != null) view!!.showLoading(false)
                if (view != null) view!!.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if (view != null) view!!.showLoading(false)
                // Unlike getBooking, expiry messages other than "Token is not valid" are shown as
                // errors instead of being dropped.
                if (message.equals("Token is not valid")){
                    baseActivity?.logout()}
                else{
                if (view != null) view!!.showError(message)}
            }
        }).cancelBooking(id,true)
    }

    fun showProfileFragment() {
        if (view != null) view!!.showProfileFragment()
    }
    fun getReport(reportkey: String,status: String) {
        if (view != null) view!!.getReport(reportkey,status)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when(key){
            "events" -> {
            }

        }
    }

    interface HomeFragmentView : BaseView {
        fun showProfileFragment()
        fun bookedclicked()
        fun cancelclicked()
        fun getReport(reportkey: String,status: String)
        fun showSuggestionsAndUpcoming()
        fun analyticsstatus()
        fun latestanalyticsstatus()
        fun analyticsstatusfailed()
        fun showcurrentupcomingsuggestion()
        fun showcurrentupcomingsuggestionfailed()
        fun analyticsstatussessionexpired()
    }

    fun showSuggestionsAndUpcoming() {
    }

}
