/*
 * Shows three privacy switches (profile page, follow list, chat/activities), fills them from the
 * cached profile in App.preference, and sends the chosen values through PrivacyPresenter when the
 * update button is pressed. Each setting is held as a string where "1" means private and "0" means
 * public; the visible toggle is checked when the setting is public. Making a setting private goes
 * through a confirmation dialog, while making it public again happens at once. After a successful
 * update the presenter is asked to refresh the profile, and most view callbacks only hide the
 * spinner.
 */
package com.evvaza.zenbly.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.PrivacylistModel
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.PrivacyPresenter
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseActivity(), PrivacyPresenter.PrivacyView {

    lateinit var presenter: PrivacyPresenter
    // Only "1" counts as private; any other value is treated as public by the update button and as
    // a request to go private by the click handlers.
    var privateProfile: String = "0"
    var privateFollowList: String = "0"
    var privateActivities: String = "0"
    var progressBar: ProgressBar? = null
    // Nullable copies of the cached profile flags; a null flag leaves its string and its switches
    // at their current values.
    var loggeduser_profilepage: Boolean? = null
    var loggeduser_follow: Boolean? = null
    var loggeduser_activities: Boolean? = null
    var alertDialog: android.app.AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        setupToolbar()
        displayBackNavigation()
        privacyappbar.outlineProvider = null
        progressBar = findViewById(R.id.spinkit_privacy)
        var doubleBoun = FadingCircle()
        progressBar?.setIndeterminateDrawable(doubleBoun)
        presenter = PrivacyPresenter(this)
        presenter.attachView(this)
        // The presenter starts with all three flags false; the real values are only pushed when
        // the update button is clicked.
        presenter.setPrivacy_profile_page(false)
        presenter.setPrivacy_follow_list(false)
        presenter.setPrivacy_activities(false)
        showPrivacy()
        profile.setOnClickListener {
            // Going back to public here clears only privateProfile; follow list and chat stay
            // private until tapped themselves.
            if(privateProfile=="1")
            {
               profile_toggle.isChecked = true
                privateProfile="0"
            }
            else{
                // The toggle is only unchecked and the flag set if the user answers Yes in the
                // dialog.
                showdialogue("Profile visibility has been diasbled, keep the changes?",1)
            }
            }

        follow.setOnClickListener {
         if(privateFollowList=="1")
         {
             // While the profile is private this click does nothing, so follow list and chat
             // cannot be made public on their own.
             if(privateProfile!="1"){
            follow_toggle.isChecked = true
             privateFollowList="0"}
         }
         else{
             showdialogue("Follow others has been disabled, keep the changes?",2)
         }
            }
        chat.setOnClickListener {
            if(privateActivities=="1")
            {
                if(privateProfile!="1") {
                    chat_toggle.isChecked = true
                    privateActivities="0"
                }
            }
            else{
                showdialogue("Chat has been disabled, keep the changes?",3)
            }
            }
        upadatebutton.setOnClickListener {
            progressBar?.setVisibility(View.VISIBLE)
            // "1" maps to true (private), anything else to false.
            if(privateProfile=="1")
              presenter.setPrivacy_profile_page(true)
            else
                presenter.setPrivacy_profile_page(false)
            if(privateFollowList=="1")
                presenter.setPrivacy_follow_list(true)
            else
                presenter.setPrivacy_follow_list(false)
            if(privateActivities=="1")
                presenter.setPrivacy_activities(true)
            else
                presenter.setPrivacy_activities(false)
            // The result arrives through updateSuccess or updateFailed, both of which hide the
            // spinner.
            presenter.Updatepolicy()
        }

    }



    private fun showdialogue(message:String, action:Int) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        //.Setting the title manually
        builder.setTitle("Alert")

        builder.setMessage(message)
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.cancel()
            // Only the Yes button applies the change; No, back or an outside tap leaves the state
            // untouched.
            setflag(action)

        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.cancel()
        }

        // Create the AlertDialog
        alertDialog = builder.create()
        // Set other dialog properties
        alertDialog?.setCancelable(true)
        alertDialog?.setCanceledOnTouchOutside(true)
        alertDialog?.show()
    }

    private fun setflag(action: Int) {
        when(action)
        {
            // Making the profile private forces all three settings private: with follow "0" and
            // chat "0", confirming action 1 leaves all three at "1" and all toggles unchecked.
            1->{profile_toggle.isChecked=false
                follow_toggle.isChecked = false
                chat_toggle.isChecked = false
                privateProfile="1"
                privateFollowList="1"
                privateActivities="1" }
            2->{follow_toggle.isChecked = false
            privateFollowList="1"}
            3->{ chat_toggle.isChecked = false
                privateActivities="1"}
        }

    }

    // Both setting views are set from each flag in opposite ways: the toggle is unchecked and the
    // tv check view is checked when private.
    private fun showPrivacy() {
        loggeduser_activities = App.preference?.profile?.privacy_Activities
        loggeduser_follow = App.preference?.profile?.privacy_Follow_list
        loggeduser_profilepage = App.preference?.profile?.privacy_Profile_page

        if(loggeduser_profilepage !=null) {
            if(loggeduser_profilepage==true) {
                profile_toggle.isChecked=false
                tvprivacypage.isChecked = true
                privateProfile="1"
            }

            else {
                profile_toggle.isChecked=true
                tvprivacypage.isChecked = false
                privateProfile="0"
            }
        }
        if(loggeduser_follow!=null)
        {
            if(loggeduser_follow==true){
                follow_toggle.isChecked=false
                tvfollowlist.isChecked=true
                privateFollowList="1"}
            else {
                follow_toggle.isChecked=true
                tvfollowlist.isChecked = false
                privateFollowList="0"
            }
        }
        if(loggeduser_activities!=null)
        {
            if(loggeduser_activities==true)
            { privateActivities="1"
                chat_toggle.isChecked=false
                tvactivities.isChecked=true
            }
            else {chat_toggle.isChecked=true
                tvactivities.isChecked = false
                privateActivities="0"
            }
        }
    }

    override fun showPrivacylist(data: PrivacylistModel?) {
        progressBar?.setVisibility(View.GONE)
    }

    override fun showPrivacylistfailed() {
        progressBar?.setVisibility(View.GONE)
    }

    override fun updateSuccess() {
        // The spinner is hidden right after the refresh is requested, not when it finishes;
        // onRefreshUser and onRefreshFailed hide it again.
        presenter.refreshProfile()
        progressBar?.setVisibility(View.GONE)
    }

    override fun onRefreshUser() {
        progressBar?.setVisibility(View.GONE)
    }

    override fun onRefreshFailed() {
        progressBar?.setVisibility(View.GONE)
    }

    // finish is called after the default back handling.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    // Reloads the switches from the cached profile so they match the stored values.
    override fun latesthealthdata() {
        progressBar?.setVisibility(View.GONE)
        showPrivacy()
    }

    override fun updateFailed() {
        progressBar?.setVisibility(View.GONE)
    }

    override fun showpopup() {

    }
    override fun homedata(data: Member) {

    }

    override fun showupcomingsuggestion() {

    }

}
