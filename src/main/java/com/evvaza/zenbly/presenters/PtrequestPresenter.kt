/*
 * Loads the time slots for a staff id and date, passes a picked slot straight back to the view,
 * and submits a request with a start, an end and a member id. Both network calls use
 * PtrequestManager with anonymous callbacks and keep no presenter state. In both, an expiry that
 * carries the invalid-token message is kept silent, while any other expiry message is shown.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.ptrequest.Slots
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PtrequestManager

class PtrequestPresenter(baseActivity: BaseActivity?) :
    BasePresenter<PtrequestPresenter.ptrequestView>(baseActivity) {


    /**
     * Holds no state; the chosen slot goes to the view unchanged.
     */
    fun slotSelcted(startTime: String, endTime: String, selectedtime: String) {
        view?.slotSelcted(startTime, endTime, selectedtime)
    }

    fun getSlots(staffid: Int?, date: String?) {
        PtrequestManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                @Suppress("UNCHECKED_CAST")
                val data = result.result as? List<Slots> ?: emptyList()
                view?.showSlots(data)

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.showError(message)
                }
            }
        }).getSlots(staffid, date)
    }

    fun createPtrequest(staffid: Int?, startdate: String, enddate: String, memberid: Int) {
        PtrequestManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.requestSuccess()
                view?.showLoading(false)

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.requestFailed()
                view?.showLoading(false)
            }

            // Loading is turned off on every outcome, including the invalid-token expiry, which
            // otherwise reports nothing to the view.
            override fun onSessionExpire(message: String) {

                view?.showLoading(false)
                if (message != "Token is not valid") {
                    view?.requestFailed()
                    view?.showError(message)
                }
            }
        }).createPtrequest(staffid, startdate, enddate,memberid)
    }


    interface ptrequestView : BaseView {
        fun showSlots(data:List<Slots>)
        fun slotSelcted(startTime:String,endTime:String,selectedtime:String)
        fun requestSuccess()
        fun requestFailed()
    }
}
