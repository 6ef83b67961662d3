/*
 * Drives the signup flow by turning each view request into a SignupManager call and sending the
 * callback outcome back to the SignupView. Each method builds a new SignupManager with an
 * anonymous callback, then calls the matching endpoint inside apply. The mutable fields act as
 * shared state: a caller must set mobilenumber before getOTP, and both mobilenumber and otpvalue
 * before validateOTP, because those methods read the fields instead of taking arguments.
 * Successful gym lookups and lead creation also save their parsed responses into App.preference.
 * Failures call a failure method on the view, and most also show the message.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.LeadResponse
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.SignupManager

class SignupPresenter (baseActivity: BaseActivity) : BasePresenter<SignupPresenter.SignupView>(baseActivity) {
    var mobilenumber: String = ""
    /**
     * Sent as-is by validateOTP, so it is still 0 if the view never assigns it.
     */
    var otpvalue: Int = 0
    var gymid : Int = 0


    fun showUserdata() = view?.showUserdata()

    fun showOtp() = view?.showOtp()

    /**
     * The nullable parameter is forced with !!, so a null id throws before any request is made.
     */
    fun getGymid(gymid: Int?) {
        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // A result that is not a GymResponse casts to null, and that null is still written
                // to the preference and passed to showgymid.
                val data = result.result as? GymResponse
                App.preference?.gymid = data?.gym_id
                view?.showgymid(data)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.gymidFailed()
            }

            override fun onSessionExpire(message: String) {
                view?.gymidFailed()
                // Session expiry always reports gymidFailed, but the message is shown only when it
                // is not the invalid-token text.
                if (message != "Token is not valid")
                    view?.showError(message)
            }
        }).apply {
            this.getGymid(gymid!!)
        }
    }
    /**
     * Sends whatever mobilenumber holds at call time; an empty string is not rejected here.
     */
    fun getOTP() {
        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showOTP()
            }

            override fun onFail(message: String) {
                // Here the failure is shown through the presenter's toast rather than through the
                // view's showError.
                this@SignupPresenter.showToast(message)
                view?.OtpFailed()
            }

            override fun onSessionExpire(message: String) {
                view?.OtpFailed()
                view?.showError(message)
            }
        }).apply {
            this.getOTP(mobilenumber)
        }
    }

    fun validateOTP() {
        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.otpValid()
            }

            override fun onFail(message: String) {
                view?.otpvalidfailed()
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.otpvalidfailed()
                view?.showError(message)
            }
        }).apply {
            // Both mobilenumber and otpvalue are read when the request is built, so they must be
            // set before this call.
            this.getSignupUrl(mobilenumber, 5, otpvalue)
        }
    }

    fun validateEmail(email: String?) {
        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.otpValidEmail()
            }

            override fun onFail(message: String) {
                view?.otpvalidEmailfailed(message)
            }

            override fun onSessionExpire(message: String) {
                view?.otpvalidEmailfailed(message)
                this@SignupPresenter.showToast(message)
            }
        }).apply {
            this.validateEmail(email)
        }
    }

    /**
     * emailValid is not sent to the server; it is only passed back to the view in both the success
     * and failure paths.
     */
    fun validateMobilenumber(phoneno: String?, emailValid: String) {
        SignupManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.ValidMobilenumber(emailValid)
            }

            override fun onFail(message: String) {
                view?.validatefailed(message, emailValid)
            }

            override fun onSessionExpire(message: String) {
                view?.validatefailed(message, emailValid)
                this@SignupPresenter.showToast(message)
            }
        }).apply {
            this.validateMobilenumber(phoneno)
        }
    }


 /**
  * Every field except dob may be null, and dob is forced with !! when the request is built, so a
  * null dob throws before anything is sent.
  */
 fun createLead(firstname: String?, lastname: String?, email: String?, mobile: String?, dob: String?, isMember: Boolean) {
        SignupManager(baseActivity,object : WebInterface.CallBack {
                    override fun onSuccess(result: APIResult<*>) {
                                 // If the cast fails, null overwrites any lead already stored in
                                 // the preference.
                                 val data = result.result as? LeadResponse
                                  App.preference?.lead = data
                                  view?.leadCreated()
                         }
                    override fun onFail(message: String) {
                                  view?.showError(message)
                                  view?.leadCreatedFailed()
                          }
                   override fun onSessionExpire(message: String) {
                               view?.leadCreatedFailed()
                               if(message != "Token is not valid")
                                   view?.showError(message)
                          }
                          }).apply {
                                this.createLead(firstname, lastname, email, mobile, dob!!, isMember)
                          }

    }



/**
 * Callbacks the presenter uses to report each request's outcome to the screen.
 */
interface SignupView : BaseView {
        fun showUserdata()
        fun showOtp()
        fun gymidFailed()
        fun OtpFailed()
        fun otpvalidfailed()
        fun otpValid()
        fun showOTP()
        fun leadCreated()
        fun leadCreatedFailed()
        fun validatefailed(message: String, s: String)
        fun ValidMobilenumber(s: String)
        fun otpValidEmail()
        fun otpvalidEmailfailed(message: String)
        fun showgymid(data: GymResponse?)
    }
}
