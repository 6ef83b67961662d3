/*
 * Checks the email or password values a caller has put into the public fields, then sends a
 * reset-password or change-password request through LoginManager and reports the outcome to the
 * ResetPasswordView. Callers must set the fields before calling resetpassword or changePassword,
 * because both methods read only these fields. If validation fails, no request is made and the
 * view has already been told which field is wrong.
 */
package com.evvaza.zenbly.presenters

import android.util.Patterns
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.LoginManager

class ResetpasswordPresenter(baseActivity: BaseActivity) : BasePresenter<ResetpasswordPresenter.ResetPasswordView>(baseActivity) {
    // fields
    var email = ""
    var password = ""
    /**
     * Sent as the new password, and written to App.preference.password once the server accepts it.
     */
    var newpassword = ""
    var oldpassword = ""
    /**
     * Only compared with newpassword and never sent.
     */
    var repeatpassword = ""


    fun resetpassword() {
        if (validateEmail()) {
            LoginManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    // The reset result object is ignored, and success is judged by comparing
                    // App.preference.passwordResetstatus with this exact text; if preference is
                    // null, the check is false and the toast shows "null".
                    if (App.preference?.passwordResetstatus.equals("successfully sent"))
                        view?.showHome()
                    else
                        showToast(App.preference?.passwordResetstatus.toString())
                }

                override fun onFail(message: String) {
                    view?.showError(message)
                    view?.failed()
                }

                // An expired session is reported the same way as a failure.
                override fun onSessionExpire(message: String) {
                    view?.showError(message)
                    view?.failed()
                }
            }).resetpassword(email)
        }
    }

    fun changePassword() {
        if (validatePassword()) {
            LoginManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    showToast("Password Updated")
                    // Stores the new password so the saved value matches the one just accepted.
                    App.preference?.password = newpassword
                    view?.success()
                }

                override fun onFail(message: String) {
                    view?.showError(message)
                    view?.failed()
                }

                override fun onSessionExpire(message: String) {
                    view?.showError(message)
                    view?.failed()
                }
            }).changePassword(newpassword, oldpassword)
        }
    }

    private fun validatePassword(): Boolean {
        // Each empty field is reported on its own, so several messages can appear at once; for
        // example, an empty old password with the others filled triggers only oldpasswordEmpty and
        // returns false.
        if (newpassword.length == 0 || oldpassword.length == 0 || repeatpassword.length == 0) {
            if (newpassword.length == 0){
                view?.newpasswordEmpty()
            }
            if (oldpassword.length == 0){
                view?.oldpasswordEmpty()
            }
            if (repeatpassword.length == 0){
                view?.repeatpasswordEmpty()
            }
            return false
        }
        else if (newpassword.length == 0  && oldpassword.length == 0  && repeatpassword.length == 0){
            view?.newpasswordEmpty()
            view?.oldpasswordEmpty()
            view?.repeatpasswordEmpty()
            return false
        }
        else {
            // Reached only when all three fields are non-empty, and this is an exact,
            // case-sensitive match; "abc1" and "abc1 " count as not matching.
            if (newpassword.equals(repeatpassword)) {
                return true
            }
            else {
                    view?.passswordNotmatch()
                    return false
            }
        }
        return false
    }

    private fun validateEmail(): Boolean {
        // Emptiness is checked first, so an empty field gets the empty message instead of the
        // pattern error.
        if(email.length == 0){
            view?.showEmailEmpty()
            return false
        }
        // The whole string must match Android's EMAIL_ADDRESS pattern, not just part of it.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view?.showEmailPatternError()
            return false
        }
        return true
    }


    interface ResetPasswordView : BaseView {
        fun success()
        fun failed()
        fun showEmailPatternError()
        fun showEmailEmpty()
        fun showHome()
        fun newpasswordEmpty()
        fun oldpasswordEmpty()
        fun repeatpasswordEmpty()
        fun passswordNotmatch()

    }
}
