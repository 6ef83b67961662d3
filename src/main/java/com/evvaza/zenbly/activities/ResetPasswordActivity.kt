/*
 * Takes an email address and asks ResetpasswordPresenter for a password reset, then reacts to the
 * presenter through the ResetPasswordView callbacks. Pressing the reset button shows the spinner,
 * hands the typed email to the presenter and calls resetpassword(). showEmailEmpty,
 * showEmailPatternError, failed and showHome each hide the spinner again. Empty or malformed
 * addresses put an error on the email field, failure clears the field, and showHome moves on to
 * PasswordRequestActivity. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.github.ybq.android.spinkit.style.FadingCircle
import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ResetpasswordPresenter
import com.evvaza.zenbly.utils.start

class ResetPasswordActivity : BaseActivity(), ResetpasswordPresenter.ResetPasswordView {
   lateinit var presenter: ResetpasswordPresenter
    var progressBar: ProgressBar?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
       presenter= ResetpasswordPresenter(this)
        presenter.attachView(this)
        progressBar= findViewById<View>(R.id.spinkit_forgotpass) as ProgressBar
        val doubleBounce = FadingCircle()
        progressBar?.indeterminateDrawable = doubleBounce
        setupToolbar()
        displayBackNavigation()
        findViewById<AppBarLayout>(R.id.profile_appbar).outlineProvider= null
        findViewById<ConstraintLayout>(R.id.zen_resetpassword)?.setOnClickListener {
            progressBar?.visibility= View.VISIBLE
          val email= findViewById<EditText>(R.id.zen_validemail)
            // The email must be set before resetpassword() is called; if the field is missing,
            // Kotlin's nullable toString() passes the text "null" instead.
            presenter.email=email?.text.toString()
            presenter.resetpassword()
        }
    }

    override fun newpasswordEmpty() {

    }

    override fun oldpasswordEmpty() {
    }

    override fun showEmailEmpty() {
        progressBar?.visibility= View.GONE
        val email= findViewById<EditText>(R.id.zen_validemail)
        email?.error=getString(R.string.empty_username)

    }

    override fun showEmailPatternError() {
        progressBar?.visibility= View.GONE
        val email= findViewById<EditText>(R.id.zen_validemail)
        email?.error=getString(R.string.valid_email)
    }

    /**
     * finish() after starting PasswordRequestActivity removes this screen, so Back from the next
     * screen does not return here.
     */
    override fun showHome() {
        progressBar?.visibility= View.GONE
        val bundle= Bundle()
        bundle.putString("from","forgotpass")
        start(PasswordRequestActivity::class.java,bundle)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    override fun repeatpasswordEmpty() {

    }

    override fun passswordNotmatch() {

    }

    override fun success() {

    }

    /**
     * The field is cleared but no error message is set, so the user only sees the spinner vanish
     * and an empty box.
     */
    override fun failed() {
        progressBar?.visibility= View.GONE
        val email= findViewById<EditText>(R.id.zen_validemail)
        email?.text?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun homedata(data: Member) {

    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
