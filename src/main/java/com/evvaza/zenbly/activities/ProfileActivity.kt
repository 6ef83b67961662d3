/*
 * Shows the signed-in user's profile, filled from the profile cached in App.preference, and sends
 * taps on its views to other screens. onCreate builds the presenter, starts a fetch and paints the
 * cached values at once through setData. The homedata callback and onResume repaint from the same
 * cache. Touches on the navigation views open Home1Activity with a page number, SettingsActivity,
 * or the QR scanner once camera access is granted. The subscription dialog's buttons lead to
 * PlansActivity or, after the access token is cleared, to LoginActivity.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.ProfilePresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_profile_page.*

class ProfileActivity : BaseActivity(), View.OnClickListener,
    ProfilePresenter.ProfileView, View.OnTouchListener {
    // Request code passed to requestPermissions and matched in onRequestPermissionsResult, so the
    // scanner opens when the user grants camera access.
    private var CAMERA_REQUEST_CODE = 1

    // Built from the subscription layout in onCreate; it is shown by showNoSubscriptiondialogue
    // and closed by checkactiveSubscription or showPlan.
    var suscriptiondialogue: Dialog? = null
    // Looked up from the dialog's views in showNoSubscriptiondialogue and null until that runs;
    // the ?. listener setup in onCreate applies only to a non-null value.
    var okButton: TextView? = null
    var cancelButton: TextView? = null
    // Copied from the cached profile in setPrivacy: false shows the messages entry, while true or
    // null hides it.
    var loggeduser_activities: Boolean? = null

    private var presenter: ProfilePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_page)

        setupToolbar()
        displayBackNavigation()

        appbar?.outlineProvider = null

        // The presenter is attached as this activity's ProfileView before any fetch is started.
        presenter = ProfilePresenter(this)
        presenter?.attachView(this)

        suscriptiondialogue = Dialog(this)

        suscriptiondialogue?.setContentView(R.layout.dialogue_subscription)

        // The fetch runs alongside setData below, which fills the views from cached data without
        // waiting for it.
        presenter?.fetchProfile()
        settings?.setOnTouchListener(this)
        feed?.setOnTouchListener(this)
        qr?.setOnTouchListener(this)
        calendar?.setOnTouchListener(this)
        dashboard?.setOnTouchListener(this)

        rl_health?.setOnClickListener {
            start(this, GooglefitActivity::class.java)
        }

        tv_messages?.setOnClickListener {
            // The bundle carries key "from" with value "profile" to MessagesActivity.
            val bundle = Bundle()
            bundle.putString("from", "profile")
            start(this, MessagesActivity::class.java, bundle)
        }


        okButton?.setOnClickListener(){
            showPlan()
        }

        cancelButton?.setOnClickListener(){
            showLogin()
        }
        tv_blockedcontats?.setOnClickListener {
            showBlockedContacts()
        }
        setData()

        // The spinner is set on and stays on until homedata turns it off.
        swipecontainer_member?.setOnRefreshListener {
            swipecontainer_member?.isRefreshing = true
            presenter?.fetchProfile()
        }
    }

    // Each field has a fallback when the cache or value is null: an empty name, "Not Available"
    // for bio and "0" for counts. tv_weight shows the following count. capitalize() upper-cases
    // only the first letter, so "runner" becomes "Runner".
    private fun setData() {

        displayImage(App.preference?.profile?.user?.profilePicture)

        tv_name?.text = App.preference?.profile?.userName?.capitalize() ?: ""
        tv_bio?.text = App.preference?.profile?.bio ?: "Not Available"
        tv_weight?.text = App.preference?.profile?.followingCount?.toString() ?: "0"
        tv_followers?.text = App.preference?.profile?.followersCount?.toString() ?: "0"
        tv_sessioncount?.text = App.preference?.profile?.sessions_count?.toString() ?: "0"
        tv_trainingcount?.text = App.preference?.profile?.training_count?.toString() ?: "0"
        setPrivacy()

    }

    private fun displayImage(imagepath: String?) {

        // Glide circle-crops the image and caches it on disk. It shows ic_user_thumbnail while
        // loading and requests a 500×334 size. A null path loads a fixed remote image instead.
        Glide.with(applicationContext)
            .load(imagepath ?: "https://i.stack.imgur.com/l60Hf.png")
            .apply(RequestOptions().circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL))
            .placeholder(R.drawable.ic_user_thumbnail).override(500, 334)
            .into(im_pic)
    }

    // GONE removes the messages entry from the layout. INVISIBLE keeps rl_health's space, so the
    // layout does not shift.
    private fun setPrivacy() {
        loggeduser_activities = App.preference?.profile?.privacy_Activities
        if (loggeduser_activities == false) {
            tv_messages?.visibility=View.VISIBLE
        } else {
            tv_messages?.visibility=View.GONE
        }

        if(App.preference?.googlefithealth_status == true)
        {
           rl_health?.visibility=View.VISIBLE
        }else {
            rl_health?.visibility = View.INVISIBLE
        }
    }

    private fun showBlockedContacts() {
        start(this, BlockedContactsActivity::class.java)
    }
    // The Member argument is not read. The view repaints from the cached preference profile and
    // the pull-to-refresh spinner stops.
    override fun homedata(data: Member) {
        setData()
        swipecontainer_member?.isRefreshing = false

    }

    // The remaining ProfileView callbacks have empty bodies on this screen.
    override fun latesthealthdata() {
    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
     }

    override fun onClick(v: View?) {
    }

    // The window is full width and wraps its height, with a transparent background and no dimming.
    // With both cancel flags false, neither back nor an outside tap closes it, so only code or its
    // buttons can.
    private fun showNoSubscriptiondialogue() {
        okButton = suscriptiondialogue?.findViewById<View>(R.id.okbutton) as TextView
        cancelButton = suscriptiondialogue?.findViewById<View>(com.athletichubio.athletichub.R.id.cancel_button) as TextView
        val window = suscriptiondialogue?.window
        window?.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setDimAmount(0.0f)
        suscriptiondialogue?.show()
        suscriptiondialogue?.setCancelable(false)
        suscriptiondialogue?.setCanceledOnTouchOutside(false)

    }

    private fun checkactiveSubscription() {
        // A null status, such as when no home data is cached, leaves the dialog as it is.
        when (App.preference?.memberHomedata?.subscription?.is_active) {
            false -> showNoSubscriptiondialogue()
            true -> suscriptiondialogue?.dismiss()
            null -> {}
        }

    }

    // The same id mapping runs for ACTION_DOWN and ACTION_UP: dashboard is page 1, feed 2 and
    // calendar 4. Returning false leaves the event unconsumed for the view's own handling.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {

                when (v?.id) {
                    com.athletichubio.athletichub.R.id.dashboard -> showHome(1)
                    com.athletichubio.athletichub.R.id.feed -> showHome(2)
                    com.athletichubio.athletichub.R.id.qr -> showqrcode()
                    com.athletichubio.athletichub.R.id.calendar -> showHome(4)

                    com.athletichubio.athletichub.R.id.settings -> showSettings()
                }

            }

            MotionEvent.ACTION_UP -> {

                when (v?.id) {
                    com.athletichubio.athletichub.R.id.dashboard -> showHome(1)
                    com.athletichubio.athletichub.R.id.feed -> showHome(2)
                    com.athletichubio.athletichub.R.id.qr -> showqrcode()
                    com.athletichubio.athletichub.R.id.calendar -> showHome(4)

                    com.athletichubio.athletichub.R.id.settings -> showSettings()
                }
            }
        }


        return false
    }

    private fun showHome(pageno: Int) {
        val bundle = Bundle()
        bundle.putInt("page", pageno)
        start(this, Home1Activity::class.java, bundle)


    }

    private fun showSettings() {
        start(this, SettingsActivity::class.java)
    }


    // On first use the permission request is asynchronous, so the check that follows still fails
    // and only logs. The scanner then opens from onRequestPermissionsResult. Below API 23,
    // install-time permissions apply and the scanner opens directly.
    private fun showqrcode() {
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(this, QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        } else {
            start(this, QRCodeScannerActivity::class.java)
        }
     }

    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf<String>(android.Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)

            }
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty grantResults, which happens when the request is interrupted, is treated
            // like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // start activity
                start(this, QRCodeScannerActivity::class.java)

            }
        }

    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }


    // The dialog is dismissed before this activity finishes.
    private fun showPlan() {


        suscriptiondialogue?.dismiss()
        start(this, PlansActivity::class.java)
        finish()
    }

    private fun showLogin() {
        // The stored access token is cleared before LoginActivity starts, and this screen is
        // finished.
        App.preference?.clearAccessToken()
        start(this, LoginActivity::class.java)
        finish()
    }

    // Each return to the screen repaints from the cache at once; fresh data arrives later through
    // homedata.
    override fun onResume() {
        super.onResume()
        presenter?.fetchProfile()
        setData()
    }
}
