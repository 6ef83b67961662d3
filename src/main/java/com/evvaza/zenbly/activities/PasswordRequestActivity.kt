/*
 * Shows a confirmation screen after a password change or a password-reset request, and sends the
 * user back to login when they leave it.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_passwordrequest.*

class PasswordRequestActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passwordrequest)
        val bundle = intent.extras
        // Only the exact "from" value "changepass" gives the changed-password text with the email
        // hidden; a missing bundle or any other value takes the reset-link branch.
        if (bundle?.getString("from") == "changepass") {

            tv_successtext.text = "Your password has been changed success"
            email.visibility = View.GONE

        } else {

            // Any null link in the stored preference, profile or user chain gives an empty string,
            // so the label is cleared rather than showing null.
            val userEmail = App.preference?.profile?.user?.email ?:""

            tv_successtext.text = "Your password link has been sent to your email"
            email.visibility = View.VISIBLE
            email.text =userEmail
        }

        cd_back.setOnClickListener { showLogin() }
    }

    private fun showLogin() {
        start(LoginActivity::class.java)
        finish()
    }

    // The default back handling finishes this screen, and showLogin then opens LoginActivity, so
    // back and the cd_back button end in the same place.
    override fun onBackPressed() {
        super.onBackPressed()
        showLogin()
    }

    override fun onResume() {
        super.onResume()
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
