/*
 * Runs a change-password form. A tap copies the three fields into the presenter, shows the
 * progress bar and calls changePassword. The presenter answers through view callbacks. Empty-field
 * callbacks mark the field, a mismatch shows a toast and clears the new-password fields, and
 * failure clears all fields. Success clears the stored access token, opens PasswordRequestActivity
 * and finishes. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ResetpasswordPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), ResetpasswordPresenter.ResetPasswordView {
    override fun homedata(data: Member) {

    }

    override fun latesthealthdata() {

    }

    override fun showpopup() {

    }

    override fun showEmailEmpty() {
        
    }

    override fun showEmailPatternError() {
        
    }

    override fun showHome() {
        
    }

    override fun showupcomingsuggestion() {

    }

    // Assigned in onCreate; the click listener and onDestroy use it without a null check.
    lateinit var presenter: ResetpasswordPresenter
    var progressBar: ProgressBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        presenter = ResetpasswordPresenter(this).apply {
            attachView(this@ChangePasswordActivity)
        }
        // The non-null cast throws if the layout has no view with this id.
        progressBar = findViewById<View>(R.id.spinkit_changepass) as ProgressBar
        setupToolbar()
        displayBackNavigation()
        profile_appbar?.outlineProvider = null
        cl_changepassword?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // changePassword takes no arguments, so the three values are set on the presenter
                // first.
                presenter.oldpassword = zen_oldpass.text.toString()
                presenter.newpassword = zen_newpass.text.toString()
                presenter.repeatpassword = zen_repeat_newpass.text.toString()
                // Shown here, and each result callback below hides it again.
                progressBar?.visibility = View.VISIBLE
                presenter.changePassword()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Each empty-field callback hides the bar and puts the error on the matching field only,
    // keeping what was typed.
    override fun newpasswordEmpty() {
        progressBar?.visibility = View.INVISIBLE
        zen_newpass?.error = getString(R.string.empty_password)
    }

    override fun oldpasswordEmpty() {
        progressBar?.visibility = View.INVISIBLE
        zen_oldpass?.error = getString(R.string.empty_password)
    }

    override fun repeatpasswordEmpty() {
        progressBar?.visibility = View.INVISIBLE
        zen_repeat_newpass?.error = getString(R.string.empty_password)
    }

    override fun success() {
        progressBar?.visibility = View.INVISIBLE
        zen_oldpass?.text?.clear()
        zen_newpass?.text?.clear()
        zen_repeat_newpass?.text?.clear()
        showPasswordsuccess()
    }

    private fun showPasswordsuccess() {
        // The token is cleared before PasswordRequestActivity opens with "from" set to
        // "changepass", and finish removes this screen from the back stack.
        App.preference?.clearAccessToken()
        val bundle = Bundle()
        bundle.putString("from", "changepass")
        start(PasswordRequestActivity::class.java, bundle)
        finish()
    }

    override fun failed() {
        progressBar?.visibility = View.INVISIBLE
        zen_oldpass?.text?.clear()
        zen_newpass?.text?.clear()
        zen_repeat_newpass?.text?.clear()
    }

    // Only the new and repeated fields are cleared; the old password stays entered.
    override fun passswordNotmatch() {
        showToast("Password Doesn't match!")
        progressBar?.visibility = View.INVISIBLE
        zen_newpass?.text?.clear()
        zen_repeat_newpass?.text?.clear()
    }

    // Detaching after super.onDestroy means the presenter no longer holds this activity as its
    // view.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}
