/*
 * Asks the server for the signed-in member's profile, and on success tells the view to move on to
 * its payment details. The returned profile is not read here.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ProfileManager

 class PurchasemethodPresenter(baseActivity: BaseActivity) : BasePresenter<PurchasemethodPresenter.PurchasemethodView>
    (baseActivity){
     /**
      * This presenter never calls showHome or showLogin.
      */
     interface PurchasemethodView : BasePresenter.BaseView {
         fun getpaymentDetails()
         fun showHome()
         fun showLogin()
     }

     fun getPaymentDetails() {
         ProfileManager(baseActivity, object : WebInterface.CallBack {
             override fun onSuccess(result: APIResult<*>) {
                 view?.getpaymentDetails()
             }

             override fun onFail(message: String) {
                 view?.showError(message)
             }

             // An expired session only shows the message. Unlike the other presenters, there is no
             // check for an invalid token and no logout.
             override fun onSessionExpire(message: String) {
                 view?.showError(message)
             }
         }).getProfile()
     }
 }
