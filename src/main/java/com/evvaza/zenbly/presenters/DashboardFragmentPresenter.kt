/*
 * Drives the dashboard screen: navigation requests are passed straight to the attached view, and
 * two network calls turn their callbacks into view updates. getAnalyticsGraph sends the profile's
 * gym id with the keys in reportarray, so that list must be filled before the call. UpdateBookings
 * caches the returned member data in App.preference before handing it to the view. In both calls,
 * an expiry message of exactly "Token is not valid" ends the session, and any other message is
 * shown as an error. All view calls use view?, so they are skipped when no view is attached.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.HealthDataManager
import com.evvaza.zenbly.network.endpoints.MemberManager

class DashboardFragmentPresenter(baseActivity: BaseActivity?) : BasePresenter<DashboardFragmentPresenter.dashboardFragmentView>(baseActivity) {
    var gymid: Int?=null
    /**
     * Report keys for the analytics request, read when getAnalyticsGraph runs, so only entries
     * added before that call are sent.
     */
    var reportarray: MutableList<String> = ArrayList()

    interface dashboardFragmentView : BasePresenter.BaseView {
        fun analyticsstatus()
        fun analyticsstatusfailed()
        fun analyticsstatussessionexpired()
        fun updatebookings(data: Member)
        fun showSessionDetails(categoryid: Int, name: String, imagetype: Int?)
        fun showSession(categoryid: Int, name: String, imagetype: Int?)
        fun getReport(reportkey: String, status: String)
    }
    /**
     * Only forwards to the view; nothing is fetched, and with no view attached nothing happens.
     */
    fun showSessionDetails(categoryid: Int, name: String, imagetype: Int?) =
        view?.showSessionDetails(categoryid, name, imagetype)

    fun showSession(categoryid: Int, name: String, imagetype: Int?) =
        view?.showSession(categoryid, name, imagetype)

    fun getReport(reportkey: String, status: String) {
        view?.getReport(reportkey, status)
    }

    fun getAnalyticsGraph() {
        HealthDataManager(baseActivity,object :WebInterface.CallBack{
            // Success only signals the view; the result payload is not read.
            override fun onSuccess(result: APIResult<*>) {
                view?.analyticsstatus()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.analyticsstatusfailed()
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // String equals is exact and case-sensitive, so any other wording takes the else
                // branch and is treated as an expired session instead of a logout.
                if(message.equals("Token is not valid")){
                    baseActivity?.logout()
                }
                else {
                    view?.showError(message)
                    view?.analyticsstatussessionexpired()
                }
            }
        }).getAnalyticsGraph(App.preference!!.profile?.gymId, reportarray)

    }
fun UpdateBookings(){
        MemberManager(baseActivity,object  : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
              // The result must be a Member, or this cast throws ClassCastException.
              val info=result.result as Member
                    // Preferences are written before updatebookings, so they already hold the new
                    // upcomings and suggestions when the view reacts.
                    App.preference?.memberHomedata=info
                    App.preference?.upcoming=info.upcomings
                    App.preference?.suggestions=info.suggestions
                view?.updatebookings(info)
            }

            override fun onFail(message: String) {
                // Unlike the analytics call, a failure here leaves the loading state alone and
                // gives no separate failure callback.
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if(message.equals("Token is not valid")){
                    // A logout status of false means a full logout; otherwise only local data is cleared
                    if(App.preference?.logout_status?.equals(false)!!){
                        baseActivity?.logout()
                    }
                    else{
                        baseActivity?.clear()
                    }
                }else{
                    view?.showError(message)
                }
            }
        }).getHomedata()
    }

}
