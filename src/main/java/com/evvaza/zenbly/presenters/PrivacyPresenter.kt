/*
 * Drives the privacy settings screen: it fetches the current privacy list, sends updated settings
 * and reloads the user profile, reporting each outcome to the attached PrivacyView. The three
 * privacy flags are presenter state. They are written through the setters and read only when
 * Updatepolicy builds its request, so the setters must be called before the update. Each network
 * call gets an anonymous callback that maps success, failure and session expiry onto view methods.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.PrivacylistModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PrivacyManager
import com.evvaza.zenbly.network.endpoints.ProfileManager

class PrivacyPresenter(baseActivity: BaseActivity?) :
    BasePresenter<PrivacyPresenter.PrivacyView>(baseActivity) {
    /**
     * Null until its setter is called; a null here is passed to the update request as it is.
     */
    private var privacy_profile_page: Boolean? = null
    private var privacy_follow_list: Boolean? = null
    private var privacy_activities: Boolean? = null
    fun setPrivacy_profile_page(value: Boolean?) { privacy_profile_page = value }
    fun setPrivacy_follow_list(value: Boolean?) { privacy_follow_list = value }
    fun setPrivacy_activities(value: Boolean?) { privacy_activities = value }


    /**
     * Requests the privacy list; the safe cast means a result that is not a PrivacylistModel
     * reaches the view as null rather than throwing.
     */
    fun getPrivacy() {
        PrivacyManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val data = result.result as? PrivacylistModel
                view?.showPrivacylist(data)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.showPrivacylistfailed()
            }

            // Only the invalid-token message can end the session; any other expiry message is
            // treated like a failure and shown to the user.
            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {
                    // Session is only cleared when logout_status is not false
                    if (!App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.clear()
                    }
                } else {
                    view?.showError(message)
                    view?.showPrivacylistfailed()
                }
            }
        }).getPrivacy()
    }



    /**
     * Sends the three flags as they stand at call time, and on success shows a toast before
     * telling the view.
     */
    fun Updatepolicy() {
        PrivacyManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                showToast("Profile Privacy updated")

                view?.updateSuccess()
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.updateFailed()
            }

            // Unlike the fetch, an expiry here never clears the session; it only reports the
            // update as failed.
            override fun onSessionExpire(message: String) {
                view?.showError(message)
                view?.updateFailed()
            }
        }).Updatepolicy(privacy_profile_page,privacy_follow_list,privacy_activities)
    }

    /**
     * Reloads the profile and on success resets health_status to "0" in preferences before telling
     * the view. Every failure calls onRefreshFailed first, then either ends the session or shows
     * the message. An expiry never calls onRefreshFailed.
     */
    fun refreshProfile() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                App.preference?.health_status="0"
                view?.onRefreshUser()
            }

            override fun onFail(message: String) {
                view?.onRefreshFailed()
                if (message == "Token is not valid") {
                    if (!App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.clear()
                    }
                } else {
                    view?.showError(message)
                }
            }

            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {
                    if (!App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.clear()
                    }
                } else {
                    view?.showError(message)
                }
            }
        }).getProfile()
    }

    /**
     * Callbacks the screen implements; each network outcome above ends in one or two of these
     * calls.
     */
    interface PrivacyView : BaseView {
        fun showPrivacylist(data: PrivacylistModel?)
        fun showPrivacylistfailed()
        fun updateSuccess()
        fun updateFailed()
        fun onRefreshUser()
        fun onRefreshFailed()
    }
}
