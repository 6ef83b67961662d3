/*
 * Runs a settings screen's actions. Navigation calls are passed straight to the attached view.
 * Network actions build a ProfileManager or MemberManager with an anonymous callback, and that
 * callback sends success, failure and session-expiry results to the view or to stored preferences.
 * The view is reached through safe calls, so view updates are skipped when none is attached.
 * Callers set profile_picture, gymid or description before calling editProfile,
 * getconnectedDevices or editDescription, because those calls read the fields when the request is
 * built.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.EditProfileModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.MemberManager
import com.evvaza.zenbly.network.endpoints.ProfileManager

class SettingsPresenter(baseActivity: BaseActivity) :
    BasePresenter<SettingsPresenter.SettingsView>(baseActivity) {

    var profile_picture: String? = null
    /**
     * Starts at 0 rather than null and is passed unchanged to getconnectedDevices.
     */
    var gymid: Int? = 0

    var description: String? = null

    /**
     * Each forwarder returns null when no view is attached and Unit otherwise.
     */
    fun showPlansAndPacks() = view?.showPlansAndPacks()

    fun showEditProfile() = view?.showEditProfile()

    fun showPurchaseHistory() = view?.showPurchaseHistory()

    fun showPaymentMethod() = view?.showPaymentMethod()

    fun showChangePassword() = view?.showChangePassword()

    fun showPrivacypolicy() = view?.showPrivacypolicy()

    fun showTermsandConditions() = view?.showTermsandConditions()

    fun accountSelected(token: String) = view?.accountSelected(token)

    /**
     * The access token is cleared on success, failure and session expiry alike, so a logout always
     * drops the local token even when the server call does not succeed.
     */
    fun logout() {
        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showLoading(false)
                App.preference?.clearAccessToken()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                App.preference?.clearAccessToken()

            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                App.preference?.clearAccessToken()
            }

        }).logout()
    }

    /**
     * Only the outcome reaches the view; the result payload is not read, and failure and expiry
     * both report the error message.
     */
    fun getconnectedDevices() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.connectedDeviceSuccess()
            }

            override fun onFail(message: String) {
                view?.connectedDeviceError()
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.connectedDeviceError()
                view?.showError(message)
            }


        }).getconnectedDevices(gymid)

    }

    /**
     * No view method runs on success; only failure and session expiry reach the view, by hiding
     * the loading indicator and showing the message.
     */
    fun refreshProfile() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)

                view?.showError(message)
            }
        }).getProfile()
    }

    fun editDescription() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // Expects the payload to be an EditProfileModel; any other type makes the cast
                // throw.
                val editProfileModel = result.result as EditProfileModel
                view?.editDescriptionSuccess(editProfileModel)
                // Runs after the view has been given the new description, so the profile is
                // fetched again once the edit succeeds.
                refreshProfile()
            }

            override fun onFail(message: String) {
                view?.editDescriptionfailed()
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // The comparison is exact and case-sensitive: only the message "Token is not
                // valid" is handled silently, while any other expiry message shows an error and
                // reports the failure.
                if(message !="Token is not valid") {

                    view?.showError(message)
                    view?.editDescriptionfailed()
                }
            }
        }).editDescription(description)

    }


    fun getInitialHomedatas(){
        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                //if no error, will return Homedata
                val homedata = result.result as Member
                // The whole member, and its upcoming list, overwrite the stored copies on every
                // success.
                App.preference?.memberHomedata = homedata
                App.preference?.upcoming = homedata.upcomings
                val data = homedata.graphdata
                // Graph data is stored only when present, so a response without it keeps the
                // previously stored graph.
                if (data != null) {
                    App.preference?.analyticsgraph = data
                }
                view?.showSplash()
            }
            override fun onFail(message: String) {
                view?.showError(message)
                view?.showLoading(false)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid") {
                    // Requires both the preference object and logout_status to be non-null, or the
                    // assertion throws; the activity is cleared only when the status is true.
                    if (App.preference?.logout_status!!) {
                        baseActivity?.clear()
                    }
                } else {
                    view?.showError(message)
                }
            }
        }).getHomedata()
    }

    fun editProfile() {
        ProfileManager(baseActivity, object :WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.editSuccess()
            }

            override fun onFail(message: String) {
                view?.editfailed(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                // Same token-message rule as editDescription, except that here the failure carries
                // the message to the view.
                if(message !="Token is not valid") {

                    view?.editfailed(message)
                }
            }

        }).editProfile(profile_picture)
    }

    /**
     * Callbacks the presenter invokes on the screen, on top of the base view's loading and error
     * methods.
     */
    interface SettingsView : BasePresenter.BaseView {
        fun showPlansAndPacks()
        fun showEditProfile()
        fun showPurchaseHistory()
        fun showPaymentMethod()
        fun showChangePassword()
        fun showPrivacypolicy()
        fun showTermsandConditions()
        fun accountSelected(token: String)
        fun connectedDeviceSuccess()
        fun connectedDeviceError()
        fun editSuccess()
        fun editfailed(message: String)
        fun editDescriptionSuccess(data:EditProfileModel)
        fun editDescriptionfailed()
        fun showSplash()


    }
}
