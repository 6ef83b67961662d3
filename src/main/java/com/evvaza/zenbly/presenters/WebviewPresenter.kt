/*
 * Sends a payment update for a gym through PaymentDataManager and routes the outcome to the
 * attached view. Success calls showhome, while a failure or an expired session both show the
 * message and then call updateFailed. The view is read with safe calls, so a result that arrives
 * with no view attached is dropped.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PaymentDataManager

class WebviewPresenter(base: BaseActivity) : BasePresenter<WebviewPresenter.WebviewView>(base){
    fun updatepayment(gym_id:Int?=null)
            {
                // A null gym_id sends no request and triggers no view callback.
                if (gym_id!=null) {

                    PaymentDataManager(baseActivity, object : WebInterface.CallBack {
                        override fun onSuccess(result: APIResult<*>) {
                            view?.showhome()
                        }

                        override fun onFail(message: String) {
                            view?.showError(message)
                            view?.updateFailed()
                        }

                        override fun onSessionExpire(message: String) {
                            view?.showError(message)
                            view?.updateFailed()
                        }
                    }).updatepayment(gym_id)

                }
            }

    interface WebviewView : BaseView{
        fun showhome()
        fun updateFailed()
    }
}
