/*
 * Shows a static, full-screen confirmation page where a back card and a text view both close the
 * activity. FLAG_LAYOUT_NO_LIMITS lets the layout extend past the window's normal bounds.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.WindowManager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import kotlinx.android.synthetic.main.activity_ptrequestsuccess.*

class PtRequestSuccessActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState)

        setContentView(R.layout.activity_ptrequestsuccess)
        appbar1.outlineProvider=null
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)


        // finish and onBackPressed are called in opposite orders in the two handlers. Either way
        // the activity closes.
        cd_back?.setOnClickListener {
            finish()
            onBackPressed()
        }
        textView36?.setOnClickListener(){
            onBackPressed()
            finish()
        }

    }

    override fun onResume() {
        super.onResume()

    }
    // The view callbacks have empty bodies on this screen.
    override fun homedata(data: Member) {
     }

    override fun latesthealthdata() {
     }

    override fun showpopup() {
     }

    override fun showupcomingsuggestion() {
     }

}
