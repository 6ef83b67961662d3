/*
 * Fetches the terms-and-conditions URL through PrivacyManager and tells tcView whether the fetch
 * succeeded. On failure, and on a session expiry with any other message, it shows the message and
 * reports failure. On the invalid-token message it may clear the activity depending on the logout
 * status.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PrivacyManager

class TcPresenter (baseActivity: BaseActivity):BasePresenter<TcPresenter.tcView>(baseActivity){
     fun getTcurl(){
        PrivacyManager(baseActivity, object :WebInterface.CallBack{
            // Success does not pass the result to the view, so the view must get the URL
            // elsewhere.
            override fun onSuccess(result: APIResult<*>) {
              view?.showTcurl()
            }

            override fun onFail(message: String) {

                view?.showError(message)
                view?.showTcfailed()

            }

            override fun onSessionExpire(message: String) {
                  if(message != "Token is not valid") {
                      view?.showError(message)
                      view?.showTcfailed()
                  } else if (!App.preference?.logout_status?.equals(false)!!)
                      baseActivity?.clear()

            }

        }).apply {
            this.getTcurl()
        }
    }
    interface tcView: BaseView{
        fun showTcurl()
        fun showTcfailed()

    }
}
