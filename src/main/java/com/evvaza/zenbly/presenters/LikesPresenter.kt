/*
 * Backs the likes screen and the follow and unfollow actions made from it. getLikes goes through
 * FeedsManager and tells LikesView only whether the request succeeded. setFollows and setunFollows
 * go through FollowManager and report only errors. Each call builds its own manager and callback,
 * so requests share no state.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.FeedsManager
import com.evvaza.zenbly.network.endpoints.FollowManager

class LikesPresenter(baseActivity: BaseActivity) : BasePresenter<LikesPresenter.LikesView>(baseActivity) {
    var id: Int?=null

    /**
     * likesSuccess takes no argument, so this presenter passes only the outcome to the view, not
     * the likes themselves.
     */
    fun getLikes(postid: Int?) {

        FeedsManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.likesSuccess()

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.likesFailed()
            }

            override fun onSessionExpire(message: String) {
                // Only this exact text logs out; any other expiry message calls likesFailed, then
                // showError.
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else {

                    view?.likesFailed()
                    view?.showError(message)
                }
            }

        }).getLikes(postid)
    }
    interface LikesView: BaseView {
        fun likesSuccess()
        fun likesFailed()
    }

    /**
     * The caller must pass a non-null userid: the !! below throws NullPointerException before any
     * request is sent.
     */
    fun setFollows(userid: Int?) {
        val followManager = FollowManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

            }

            override fun onFail(message: String) {
                // On failure, loading is turned off before the error appears; success changes
                // nothing on screen.
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showError(message)

            }
        })
        followManager.setFollows(userid!!)
    }
    /**
     * Same precondition and flow as setFollows, but failure only shows the error without touching
     * the loading state.
     */
    fun setunFollows(userid: Int?) {
        val followManager = FollowManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showError(message)

            }
        })
        followManager.setunFollows(userid!!)
    }
}
