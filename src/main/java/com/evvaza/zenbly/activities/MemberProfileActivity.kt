/*
 * Shows another member's profile: onCreate reads the member's id, list position and name from the
 * launching intent, then asks MemberprofilePresenter for the profile while a shimmer placeholder
 * is shown. The presenter answers through the view callbacks, and memberdataSuccess swaps the
 * placeholder for the real layout, fills the fields and the mutual-connections list, and applies
 * the privacy rules to the chat and follow controls. Follow, unfollow and block requests go
 * through the presenter too; follow success reloads the profile, and block success ends the screen
 * with a result. The presenter is attached in onCreate and detached in onDestroy, and the bottom
 * bar opens home pages, settings or the QR scanner.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.FadingCircle
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.MutualAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.Memberdata
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.MemberprofilePresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.displayImageFromUrl
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_member_profile.*

class MemberProfileActivity : BaseActivity(), MemberprofilePresenter.MemberprofileView, View.OnClickListener {


    // Created once with the activity; onCreate hands it the presenter, and each profile load
    // replaces its list and reattaches it to the recycler.
    private val mutualAdapter = MutualAdapter()
    // Request code for the camera prompt; onRequestPermissionsResult matches on the same value to
    // open the scanner once access is granted.
    private var CAMERA_REQUEST_CODE = 1
    var member_id: Int? = null
    lateinit var presenter: MemberprofilePresenter
    var recyclerview: RecyclerView? = null
    // Index the caller passed in, sent back unchanged in the result when a block succeeds.
    var position: Int? = null
    var member_name: String? = null
    var loggeduser_activities: Boolean? = null
    var loggeduser_follow: Boolean? = null
    var loggeduser_profilepage: Boolean? = null
    // Filled from the loaded profile; used as the target for chat, follow and unfollow.
    var user_id: Int? = null
    // Member id from the loaded profile, used only for the block request; it stays null until the
    // first load succeeds.
    var id: Int? = null
    var pic: String? = null
    var progressBar : ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_profile)
        presenter = MemberprofilePresenter(this)
        presenter.attachView(this)

        setupRecyclerview()
        setupProgressview()
        mutualAdapter.presenter = presenter
        // Bundle.getInt gives 0 when the key is absent, so these are null only when the intent
        // carries no extras at all.
        member_id = intent.extras?.getInt("member_id")
        position = intent.extras?.getInt("position")
        // capitalize only raises the first letter, so a name of "anna" gives the title "Anna
        // PROFILE".
        member_name = intent.extras?.getString("member_name")?.capitalize() ?: ""
        toolbartitle.text = member_name + " PROFILE"

        // The logged-in user's own privacy choices, read once here; PrivacySettings later combines
        // them with the member's settings.
        loggeduser_activities = App.preference?.profile?.privacy_Activities
        loggeduser_follow = App.preference?.profile?.privacy_Follow_list
        loggeduser_profilepage = App.preference?.profile?.privacy_Profile_page

        profile_appbar.outlineProvider = null

        // The shimmer stays visible until memberdataSuccess hides it and reveals member_layout; a
        // failed load leaves it running.
        shimmerFrameLayout_member.visibility = View.VISIBLE
        member_layout.visibility = View.GONE
        shimmer.startShimmerAnimation()

        settings.setOnClickListener(this)
        feed.setOnClickListener(this)
        qr.setOnClickListener(this)
        calendar.setOnClickListener(this)
        dashboard.setOnClickListener(this)

        if (presenter != null)
            presenter.getMemberprofile(member_id)


        chatbutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(applicationContext, ChatActivity::class.java)
                intent.putExtra("selected_userid", user_id)
                intent.putExtra("selected_username", member_name)
                intent.putExtra("selected_profilepic", pic)

                startActivity(intent)
            }

        })

        tv_text_follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label is switched before the request is answered, and the branch is chosen
                // by the label text, so the text doubles as the follow state.
                if (tv_text_follow.text.toString() == "Follow") {
                    tv_text_follow.text = "UnFollow"
                    presenter.setFollows(user_id)
                } else {
                    tv_text_follow.text = "Follow"

                    presenter.setunFollows(user_id)
                }
            }

        })
        cl_block?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clicks are disabled until blockSuccess or blockFailed answers, so a second tap
                // cannot send a second block request.
                presenter.blockorUnblockmember(id)
                cl_block?.isClickable = false
                progressBar?.visibility = View.VISIBLE
            }

        })

        tv_back_member?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
                finish()
            }
        })

    }

    private fun setupProgressview() {
        // Gives the block spinner a FadingCircle animation in place of the default indeterminate
        // drawable.
        progressBar = findViewById<View>(R.id.spinkit_block) as ProgressBar
        val doubleBounce: Sprite = FadingCircle()
        progressBar?.indeterminateDrawable = doubleBounce    }

    private fun setupRecyclerview() {

        recyclerview = findViewById<View>(R.id.mc_recyclerview) as RecyclerView
        // Mutual connections scroll sideways in one row.
        val layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        recyclerview?.layoutManager = layoutManager
    }

    override fun homedata(data: Member) {

    }

    override fun memberdataSuccess(data: Memberdata) {
        shimmerFrameLayout_member.visibility = View.GONE
        member_layout.visibility = View.VISIBLE
        shimmer.stopShimmerAnimation()

        setdata(data)
    }

    override fun memberdataFailed() {
    }

    // Sets the label again and reloads the profile so the follower counts come from the server.
    override fun followedSuccess() {
        tv_text_follow.text = "UnFollow"
        presenter.getMemberprofile(member_id)
    }

    override fun unfollowedSuccess() {
        presenter.getMemberprofile(member_id)
        tv_text_follow.text = "Follow"
    }

    // Returns RESULT_OK with the original list position so the caller can act on that entry before
    // this screen closes.
    override fun blockSuccess() {
        progressBar?.visibility = View.GONE
        val intent = Intent()
        intent.putExtra("position", position)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // Re-enables the block control so the user can try again.
    override fun blockFailed() {
        cl_block?.isClickable = true
        progressBar?.visibility = View.GONE
    }

    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun latesthealthdata() {

    }

    private fun setdata(data: Memberdata) {
        val profile_pic = data.memberdetails?.profilepicture

        if (im_member_pic != null) {
            im_member_pic.displayImageFromUrl(profile_pic)
        }
        // user_id and id are taken from different fields: chat and follow use userid, blocking
        // uses memberid.
        user_id = data.memberdetails?.userid
        id = data.memberdetails?.memberid
        val first_name = data.memberdetails?.firstName?.capitalize() ?: ""
        val last_name = data.memberdetails?.lastName?.capitalize() ?: ""

        tv_bio?.let {

            it.text = data.memberdetails?.bio ?: "Not Available"

        }
        // With an empty last name the text keeps a trailing space, e.g. "Anna ".
        tv_member_name?.let { it.text = "%s %s".format(first_name, last_name) }
        tv_followers_count?.let { it.text = data.followers_count?.toString() ?: "0" }
        tv_following_count?.let { it.text = data.following_count?.toString() ?: "0" }
        tv_session_count?.let { it.text = data.group_class_count?.toString() ?: "0" }

        if (data.mutual_connections?.size == 0) {
            tv_nodata.visibility = View.VISIBLE
            mc_recyclerview.visibility = View.GONE
        } else {
            tv_nodata.visibility = View.GONE
            mc_recyclerview.visibility = View.VISIBLE
        }
        // A null list becomes an empty one so the adapter always receives a list.
        mutualAdapter.setArrayList(data.mutual_connections ?: listOf())

        recyclerview?.adapter = mutualAdapter
        mutualAdapter.notifyDataSetChanged()

        // Runs after every successful load, including the reloads after follow and unfollow, so
        // visibility and the follow label are reset each time.
        PrivacySettings(data)
    }

    // Chat and follow controls are shown only when neither the logged-in user's
    // privacy flags nor the member's settings (non-zero status) restrict them.
    private fun PrivacySettings(data: Memberdata) {

        // A missing member setting counts as 0, which places no restriction.
        val member_activitystatus = data.memberdetails?.member_activities ?: 0
        val member_followstatus: Int = data.memberdetails?.member_follow_list ?: 0
        val member_profilestatus: Int = data.memberdetails?.member_profilepage ?: 0
        val following: Boolean = data.is_following ?: false


        // Example: both of the user's flags false, member_activitystatus 0 and
        // member_profilestatus 1 skip this branch, take the next one and hide chat.
        if (loggeduser_activities!! || member_activitystatus != 0) {
            chatbutton.visibility = View.GONE
        }
        else if (loggeduser_profilepage!! || member_profilestatus != 0) {
            chatbutton.visibility = View.GONE
        }else {
            chatbutton.visibility = View.VISIBLE
        }

        // The follow control needs all four checks clear; a restricted profile page on either side
        // hides it even if both follow-list settings allow following.
        if (loggeduser_follow!! || loggeduser_profilepage!! || (member_followstatus != 0) || (member_profilestatus != 0)) {
            tvfollowstatus.visibility = View.GONE
        }
        else {
            tvfollowstatus.visibility = View.VISIBLE
            if (following) {
                tv_text_follow.text = "UnFollow"
            } else {
                tv_text_follow.text = "Follow"
            }
        }

    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.dashboard -> {
                // Each home tab opens Home1Activity with its page number in the "page" extra: 1
                // for dashboard, 2 for feed, 4 for calendar.
                showHome(1)
            }
            R.id.feed -> {
                showHome(2)
            }
            R.id.qr -> {
                showqrcode()
            }
            R.id.calendar -> {
                showHome(4)
            }
            R.id.settings -> {
                showSettings()
            }
        }

    }

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(activity = Home1Activity::class.java, prev = this, extras = bundle)
    }

    private fun showSettings() {
        start(activity = SettingsActivity::class.java, prev = this)

    }

    private fun showqrcode() {
        // Asks only when access is missing; in that case the check below fails, and the scanner is
        // opened later from onRequestPermissionsResult.
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                start(activity = QRCodeScannerActivity::class.java, prev = this)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        }

    }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    CAMERA_REQUEST_CODE
                )
            }
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                // An empty result array comes back when the prompt is interrupted, so it is
                // checked before reading the first entry.
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    start(activity = QRCodeScannerActivity::class.java, prev = this)
                }

            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the presenter's reference to this view so late replies do not reach a destroyed
        // activity.
        presenter.detachView()
    }

    override fun onBackPressed() {
        // Closes the screen without returning a result, so the caller sees RESULT_CANCELED unless
        // a block already set RESULT_OK.
        finish()
    }


}
