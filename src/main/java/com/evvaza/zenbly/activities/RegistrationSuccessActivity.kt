/*
 * Confirmation screen shown after an account is created. It draws edge to edge, and its login card
 * opens LoginActivity and closes this screen.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.start

class RegistrationSuccessActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_accountsuccess)

        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        var card_login: ConstraintLayout? = findViewById(R.id.cd_login)
        card_login?.setOnClickListener {
           Login()
        }


    }


    /**
     * Finishing after the start removes this screen from the back stack, so pressing back from
     * login does not return here.
     */
    private fun Login() {
        start(this, LoginActivity::class.java)
        finish()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun homedata(data: Member) {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }
}
