/*
 * Sends a payment update for a gym through PaymentDataManager and relays the outcome to an
 * AddezypayView. The caller invokes updatepayment with a gym id, and the anonymous callback
 * reports success through showstatus. On failure or an expired session it shows the message and
 * signals updateFailed.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PaymentDataManager

class AddezypayPresenter(baseActivity: BaseActivity):BasePresenter<AddezypayPresenter.AddezypayView>(baseActivity){
    interface AddezypayView : BasePresenter.BaseView
    {
     fun showstatus()
        fun updateFailed()
    }

    fun updatepayment(gym_id:Int?=null)
    {
        // With the default null id nothing is sent, and the view receives no callback at all.
        if (gym_id != null) {
            PaymentDataManager(baseActivity,object : WebInterface.CallBack
            {
                override fun onSuccess(result: APIResult<*>) {
                    view?.showstatus()
                }

                override fun onFail(message: String) {
                    view?.showError(message)
                    view?.updateFailed()
                }

                override fun onSessionExpire(message: String) {
                    view?.updateFailed()
                    view?.showError(message)
                }
            }).updatepayment(gym_id)}
    }

}
