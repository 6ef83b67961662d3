/*
 * Shows the result screen after a session request. The message says the user joined or was
 * waitlisted, chosen by the "status" extra, and names the session from the "sessionname" extra.
 * The back-to-class-groups button opens ClassGroupsActivity through clearStart with a "from" value
 * of "success", and the top image acts as Back. The BaseActivity callbacks are left empty here.
 */
package com.evvaza.zenbly.activities

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.appbar.AppBarLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.clearStart

class RequestActivity : BaseActivity() {
    var categoryname: String?=null
    var card_back: CardView? = null
    var processingdialogue:Dialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request)
        categoryname = intent.extras?.getString("sessionname")?.capitalize()
        // With no extras at all this falls back to true (joined), but extras without a "status"
        // key give false from Bundle.getBoolean, so the waitlisted wording shows; a null
        // categoryname prints as "null".
        var status= intent.extras?.getBoolean("status") ?: true
        findViewById<AppBarLayout>(R.id.appbar1).outlineProvider= null
        if(status)
            findViewById<TextView>(R.id.tv_successtext).text="You have joined the " +categoryname
        else
            findViewById<TextView>(R.id.tv_successtext).text="you have been waitlisted to "+categoryname
        findViewById<ConstraintLayout>(R.id.bt_backtoclassgroups)?.setOnClickListener {
            showClassgroup()

            }

        findViewById<ImageView>(R.id.textView36)?.setOnClickListener {
           onBackPressed()
        }

    }
 private fun showClassgroup(){
        val bundle= Bundle()
        bundle.putString("from","success")
        clearStart(this,ClassGroupsActivity::class.java,bundle)
}

    override fun homedata(data: Member) {
    }


     private fun showPurchasePopup(){
    processingdialogue?.show()
  }
    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun onResume() {
        super.onResume()
    }
}
