/*
 * Presents another member's profile and the actions on it: loading the profile, following,
 * unfollowing and blocking. Each action is one network call through an endpoint manager with its
 * own callback. Results reach the view through MemberprofileView, and a "Token is not valid"
 * session expiry sends the user out through the activity. The follow, unfollow and block calls
 * take a nullable id but force it non-null, so callers must pass a real id.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.Memberdata
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.BlockManager
import com.evvaza.zenbly.network.endpoints.FollowManager
import com.evvaza.zenbly.network.endpoints.MemberManager

class MemberprofilePresenter(baseActivity: BaseActivity?) :
    BasePresenter<MemberprofilePresenter.MemberprofileView>(baseActivity) {

    interface MemberprofileView : BaseView {
        fun memberdataSuccess(data: Memberdata)
        fun memberdataFailed()

        fun followedSuccess()
        fun unfollowedSuccess()

        fun blockSuccess()
        fun blockFailed()
    }

    /**
     * Passes the nullable id straight to the manager. On success the result is cast to Memberdata
     * and handed to the view.
     */
    fun getMemberprofile(memberId: Int?) {
        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val data = result.result as Memberdata
                view?.memberdataSuccess(data)
            }


            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                // Logs out when logout_status is false and clears otherwise; any other expiry
                // message is shown as an error.
                if (message == "Token is not valid") {
                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }
                } else view?.showError(message)
            }
        }).getMemberprofile(memberId)
    }

    /**
     * Asks the server to follow the member. A null userid throws NullPointerException before any
     * request is made. Failures turn the loading indicator off; success only calls
     * followedSuccess.
     */
    fun setFollows(userid: Int?) {
        FollowManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.followedSuccess()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // Unlike getMemberprofile, an invalid token here always logs out, without checking
                // logout_status.
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else view?.showError(message)
            }
        }).setFollows(userid!!)
    }

    /**
     * Same flow as setFollows against the unfollow endpoint, reporting unfollowedSuccess on
     * success.
     */
    fun setunFollows(userid: Int?) {
        FollowManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.unfollowedSuccess()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else view?.showError(message)

            }
        }).setunFollows(userid!!)
    }

    /**
     * Sends one request to the block endpoint; success shows a fixed "blocked" toast and then
     * calls blockSuccess.
     */
    fun blockorUnblockmember(userid: Int?) {
        BlockManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                showToast("Contact Successfully Blocked")
                view?.blockSuccess()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
                view?.blockFailed()
            }

            // Failures turn loading off and call blockFailed, except an invalid-token expiry,
            // which logs out instead.
            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else {
                    view?.showError(message)
                    view?.blockFailed()
                }
            }
        }).blockorUnblockmember(userid!!)
    }
}
