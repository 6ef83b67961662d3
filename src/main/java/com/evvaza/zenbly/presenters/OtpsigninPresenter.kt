/*
 * Drives OTP sign-in for a mobile number. The caller fills mobilenumber, gymid and otpvalue, then
 * calls getLoginOTP to request a code and signwithOTP to verify it. Both methods skip the request
 * when the number is empty. A verification that returns a token stores it as the access token and
 * opens home. An empty token leads to getSignupUrl, which requests a registration URL with the
 * same three fields and shows it.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.Registrationresponse
import com.evvaza.zenbly.models.user.Singnotpresponse
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.SignupManager

class OtpsigninPresenter(baseActivity: BaseActivity?) : BasePresenter<OtpsigninPresenter.OtpsignView>(baseActivity) {

    /**
     * These shared request inputs are read when each request is sent, so they must be set before
     * calling the methods below.
     */
    var mobilenumber = ""
    var gymid=0
    var otpvalue=0

    interface OtpsignView : BasePresenter.BaseView {
        fun showOTP()
        fun showMobilenumberEmpty()
        fun showfailed(message: String)
        fun showHome()
        fun showRegistration(memberRegistrationUrl: String)

        fun showRegistrationFailed()
    }


    fun getSignupUrl() {

        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val data=result.result as Registrationresponse
                view?.showRegistration(data.member_registration_url)
            }
            override fun onFail(message: String) {
                showToast(message)
                view?.showRegistrationFailed()
            }
            override fun onSessionExpire(message: String) {
                // The failed state is shown first in every session-expiry case; "Invalid
                // credentials" is then replaced by a friendlier toast.
                view?.showRegistrationFailed()

                if(message.equals("Invalid credentials"))
                    showToast("Incorrect email Id or password")
                else
                    view?.showError(message)
            }
        }).getSignupUrl(mobilenumber,gymid,otpvalue)

    }

     fun getLoginOTP() {

        // No request is sent when validation fails; the view has already been told the number is
        // empty.
        if (validateNumber()) {
            SignupManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    view?.showOTP()
                }

                override fun onFail(message: String) {
                    view?.showfailed(message)
                }

                override fun onSessionExpire(message: String) {
                    view?.showfailed(message)
                }
            }).getLoginOTP(mobilenumber)

        }
    }


    fun signwithOTP() {

        if (validateNumber()) {
            SignupManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                val data=result.result as Singnotpresponse
                    // An empty token stores nothing and switches to fetching the registration URL
                    // instead of opening home.
                    if (data.token.isEmpty()) return getSignupUrl()
                    App.preference?.accessToken = data.token
                    view?.showHome()
                }

                override fun onFail(message: String) {
                    view?.showfailed(message)
                }

                override fun onSessionExpire(message: String) {
                    view?.showfailed(message)
                }
            }).signwithOTP(mobilenumber,otpvalue)

        }
    }
     private fun validateNumber(): Boolean {
         var isValidated = true
         // Only emptiness is checked: "" shows the empty-number message and returns false, while
         // any non-empty string passes.
         if (mobilenumber.length == 0) {
             view?.showMobilenumberEmpty()
             isValidated = false
         }
         return isValidated
     }
}
