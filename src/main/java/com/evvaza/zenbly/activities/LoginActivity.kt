/*
 * Collects an email and password, hands them to LoginPresenter and reacts to its validation and
 * result callbacks. The login click writes the presenter's fields before calling login, so the
 * presenter always reads the current input. Each callback that ends an attempt hides the loading
 * indicator that the click showed. The other links open the reset, OTP and signup screens.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.LoginPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginPresenter.LoginView {

    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        presenter = LoginPresenter(this)
        presenter.attachView(this)

        bt_login.setOnClickListener {
            // The email is trimmed but the password is passed exactly as typed, so spaces in a
            // password are kept.
            presenter.email = ed_email.text.toString().trim()
            presenter.password = ed_password.text.toString()
            showLoading(true)
            presenter.login()
        }
        tv_forgotpassword.setOnClickListener {
            start(ResetPasswordActivity::class.java)
        }
        tv_loginotp.setOnClickListener {
            start(SignOTPActivity::class.java)
        }
        tv_signup.setOnClickListener {
            start(UserSignupActivity::class.java)
        }
    }

    // Validation callbacks put the message on the field itself, and showEmailandPasswordEmpty
    // marks both fields at once.
    override fun showEmailEmpty() {
        showLoading(false)
        ed_email.error = getString(R.string.empty_username)
    }

    override fun showEmailPatternError() {
        showLoading(false)
        ed_email.error = getString(R.string.valid_email)
    }

    override fun showPasswordEmpty() {
        showLoading(false)
        ed_password.error = getString(R.string.empty_password)
    }

    override fun showEmailandPasswordEmpty() {
        showLoading(false)
        ed_email.error = getString(R.string.empty_username)
        ed_password.error = getString(R.string.empty_password)
    }

    override fun loginFailed() {
        showLoading(false)
        // Only the password is cleared after a failed login; the email stays for another try.
        ed_password.text.clear()
    }

    override fun showHome() {
        showLoading(false)
        start(IntroActivity::class.java)
        // Finishing removes the login screen from the back stack, so Back from IntroActivity does
        // not come back here.
        finish()
    }

    override fun homeFailed() {
        showLoading(false)
    }

    override fun HomedataFailed() {
        showLoading(false)
    }

    // Chart and home-data callbacks need no action on this screen and are left empty.
    override fun chartSuccess() {
    }

    override fun chartFailed() {
    }

    override fun homedata(data: Member) {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
