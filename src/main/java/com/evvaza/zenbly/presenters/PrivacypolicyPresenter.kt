/*
 * Backs a privacy policy screen and a password save step, turning each network outcome into calls
 * on PrivacypolicyView. getPrivacypolicy goes through PrivacyManager and savePassword through
 * SignupManager. Each call gets its own anonymous callback, and the presenter keeps no state
 * between calls.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PrivacyManager
import com.evvaza.zenbly.network.endpoints.SignupManager

class PrivacypolicyPresenter(baseActivity: BaseActivity?) :
    BasePresenter<PrivacypolicyPresenter.PrivacypolicyView>(baseActivity) {

    /**
     * The response content is not read here; success only signals the view through
     * showPrivacylisturl.
     */
    fun getPrivacypolicy() {
        PrivacyManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showPrivacylisturl()
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.showPrivacypolicyfailed()
            }

            // An invalid-token expiry may clear the session and shows no message; other expiry
            // messages are handled like failures.
            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {
                    // Session is only cleared when logout_status is not false
                    if (!App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.clear()
                    }
                } else {
                    view?.showError(message)
                    view?.showPrivacypolicyfailed()

                }
            }
        }).getPrivacypolicy()
    }

    /**
     * loopcount is not sent with the request; it is handed back unchanged to failed on both
     * failure and expiry, so the view gets the same count it supplied.
     */
    fun savePassword(leadId: Int?, password: String?,loopcount:Int) {

        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

                    view?.success()
            }

            override fun onFail(message: String) {

                view?.failed(loopcount)

            }

            override fun onSessionExpire(message: String) {

                view?.failed(loopcount)

            }
        }).savePassword(leadId = leadId,password = password)
    }

    interface PrivacypolicyView : BaseView {
        fun showPrivacylisturl()
        fun showPrivacypolicyfailed()
        fun success()
        fun failed(loopcount:Int)
    }
}
