/*
 * Drives sign-in as a chain of three network calls, each started only from the previous call's
 * success callback. Credentials are checked locally first. LoginManager then logs in,
 * ProfileManager fetches the profile, and MemberManager loads the home data into App.preference
 * before the view is told to show home. The caller sets the email and password fields before
 * login() runs; they are read both for the request and for saving the password. A failure at any
 * stage is reported through the view, and a rejected token ends the session through the activity.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.LoginManager
import com.evvaza.zenbly.network.endpoints.MemberManager
import com.evvaza.zenbly.network.endpoints.ProfileManager

class LoginPresenter(baseActivity: BaseActivity?) : BasePresenter<LoginPresenter.LoginView>(baseActivity) {

    /**
     * Callbacks the presenter uses to report each validation error and each stage of the login
     * chain.
     */
    interface LoginView : BaseView {
        fun showEmailEmpty()
        fun showEmailPatternError()
        fun showPasswordEmpty()
        fun showEmailandPasswordEmpty()
        fun loginFailed()
        fun showHome()
        fun homeFailed()
        fun chartSuccess()
        fun chartFailed()
        fun HomedataFailed()
    }

    /**
     * Set by the caller before login(); an empty string counts as missing during validation.
     */
    var email = ""
    var password = ""

    /**
     * Does nothing when validation fails, because the validator has already told the view which
     * field is wrong. On success the password is saved to preferences and the device is
     * registered. The token check then starts the profile and home-data chain.
     */
    fun login() {
        if (validateEmailAndPassword()) {
            LoginManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    App.preference?.password = password
                    registerDevice()
                    validateToken()
                }

                override fun onFail(message: String) {
                    view?.loginFailed()
                    // The server's credential rejection is replaced with a friendlier toast; any
                    // other message is toasted as-is.
                    if (message == "Invalid credentials")
                        showToast("Incorrect email Id or password")
                    else
                        showToast(message)

                }

                override fun onSessionExpire(message: String) {
                    view?.loginFailed()
                    // Same rewrite as onFail, but any other message goes to view.showError rather
                    // than a toast.
                    if (message == "Invalid credentials")
                        showToast("Incorrect email Id or password")
                    else
                        view?.showError(message)
                }
            }).login(email, password)
        }
    }

    /**
     * Checks run in order and stop at the first problem, so each call shows at most one error. For
     * example, an empty email with an empty password calls only showEmailEmpty.
     */
    private fun validateEmailAndPassword(): Boolean {
        if (email.length == 0) {
            view?.showEmailEmpty()
            return false
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view?.showEmailPatternError()
            return false
        } else if (password.length == 0)
        {
            view?.showPasswordEmpty()
            return false
        } else if (password.length == 0 || email.length == 0)
        {
            view?.showEmailandPasswordEmpty()
            return false
        }
        return true
    }

    /**
     * Fetches the profile with the session from the login call. On success the activity
     * initialises user preferences before home data is requested, so that order is kept.
     */
    fun validateToken() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                baseActivity?.InitializeUserPreference()
                getInitialHomedataa()
            }

            override fun onFail(message: String) {
                view?.HomedataFailed()

                // A rejected token ends the session: logout() when logout_status is false,
                // otherwise clear(). Any other message is shown as an error.
                if (message == "Token is not valid") {
                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }
                } else
                    view?.showError(message)

            }

            override fun onSessionExpire(message: String) {
                view?.HomedataFailed()

                if (message == "Token is not valid") {
                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }
                } else
                    view?.showError(message)
            }


        }).getProfile()
    }
    /**
     * Loads the member's home data and caches the whole Member plus its upcoming, suggestion and
     * graph parts in App.preference, so screens opened after showHome can read them.
     */
    fun getInitialHomedataa() = MemberManager(baseActivity, object : WebInterface.CallBack {
        override fun onSuccess(result: APIResult<*>) {
            // Assumes the endpoint returns a Member in result.result; any other type throws
            // ClassCastException here.
            val initialHomedata = result.result as Member

            App.preference?.memberHomedata=initialHomedata
            App.preference?.upcoming = initialHomedata.upcomings
            App.preference?.suggestions = initialHomedata.suggestions
            App.preference?.analyticsgraph=initialHomedata.graphdata!!
            view?.showHome()
        }

        // Both the error and homeFailed reach the view. In onSessionExpire, by contrast, the error
        // is shown only when the message is not the invalid-token one.
        override fun onFail(message: String) {
            view?.showError(message)

            view?.homeFailed()
        }

        override fun onSessionExpire(message: String) {
            view?.homeFailed()
            if (message == "Token is not valid") {
                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }
                } else
                    view?.showError(message)

        }
    }).getHomedata()

    /**
     * Only delegates to the base implementation.
     */
    override fun onProfileUpdated() {
        super.onProfileUpdated()
    }


}
