/*
 * Requests analytics graph data for the gym in the stored profile and handles only the failure
 * outcomes. A successful response is ignored. A failure hides the loading state and shows the
 * message. On session expiry with the invalid-token text, the stored access token is cleared
 * instead of showing an error.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.HealthDataManager

class SplashPresenter(baseActivity: BaseActivity) : BasePresenter<SplashPresenter.SplashView>(baseActivity) {
    /**
     * Passed unchanged to the manager, so it is sent empty unless the caller fills it first.
     */
    var reportarray: MutableList<String> = ArrayList()

        fun getAnalyticsGraph() {
            val manager = HealthDataManager(baseActivity, object : WebInterface.CallBack {
                override fun onFail(message: String) {
                    view?.showLoading(false)
                    view?.showError(message)
                }

                override fun onSessionExpire(message: String) {
                    view?.showLoading(false)
                    if (message == "Token is not valid")
                        App.preference?.clearAccessToken()
                    else view?.showError(message)
                }

                override fun onSuccess(result: APIResult<*>) {
                    // the response is not used here
                }
            })
            // App.preference!! throws if the preference holder is null, while a missing profile
            // only makes gymId null.
            manager.getAnalyticsGraph(App.preference!!.profile?.gymId, reportarray)
        }

    /**
     * The presenter never calls showLogin or showHome itself.
     */
    interface SplashView : BaseView {
        fun showLogin()
        fun showHome()
    }
}
