/*
 * Hosts a four-page home screen in a view pager that cannot be swiped, and changes pages from
 * bottom-bar touches, fragment callbacks and the back button. onCreate attaches a presenter.
 * Initialsetup then registers the touch handlers, reads the "page" and "from" extras and builds
 * the pager, which starts on page 1. It then jumps to any requested page, and for "intro" arrivals
 * it checks the stored subscription flag and may show a blocking dialog. setupViewPager, onTouch,
 * onBackPressed and the callbacks all use the same page indexes: 0 reports, 1 dashboard, 2 feeds,
 * 3 schedule.
 */
package com.evvaza.zenbly.activities

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.customViews.NonSwipeableViewPager
import com.evvaza.zenbly.fragments.HomeBookingsFragment
import com.evvaza.zenbly.fragments.HomeDashboardFragment
import com.evvaza.zenbly.fragments.HomeFeedsFragment
import com.evvaza.zenbly.fragments.HomeReportsFragment
import com.evvaza.zenbly.interfaces.DashboardListner
import com.evvaza.zenbly.interfaces.ReportListner
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomeActivityPresenter
import com.evvaza.zenbly.utils.ZenLog
import com.evvaza.zenbly.utils.start

import kotlinx.android.synthetic.main.activity_home1.*

class Home1Activity : BaseActivity(), View.OnClickListener, HomeActivityPresenter.HomeActivityView, ReportListner, DashboardListner, View.OnTouchListener {
    // Request code passed to requestPermissions; onRequestPermissionsResult matches it to
    // recognise the camera request.
    private var CAMERA_REQUEST_CODE = 1
    var v: NonSwipeableViewPager? = null
    var suscriptiondialogue: Dialog? = null
    var okButton: TextView? = null
    var cancelButton: TextView? = null
    // Requested start page. It also changes back handling: when it is non-null, back leaves the
    // activity instead of returning to the dashboard.
    var page: Int? = null
    var from: String? = null
    // Attached in onCreate and detached in onDestroy, so it must be assigned before onDestroy can
    // run.
    lateinit var presenter: HomeActivityPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home1)
        presenter = HomeActivityPresenter(this)
        presenter.attachView(this)
        Initialsetup()
        // Tapping the add view jumps to page 0, the reports page.
        rl_add?.setOnClickListener(object:View.OnClickListener {
            override fun onClick(v:View){
                home_view_pager1.currentItem = 0
            }
        })

    }

    private fun Initialsetup(){

        cl_home?.setOnTouchListener(this)
        cl_feeds?.setOnTouchListener(this)
        cl_qrcode?.setOnTouchListener(this)
        cl_schedule?.setOnTouchListener(this)
        cl_settings?.setOnTouchListener(this)

        // The value is null only when the intent carries no extras; if extras exist without
        // "page", Bundle.getInt yields 0 and the reports page is shown.
        page = intent.extras?.getInt("page")
        from = intent.extras?.getString("from")
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds, under the system
        // bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // One dialog instance is created here and reused by showNoSubscriptiondialogue, showPlan,
        // checkactiveSubscription and showExpirypopup.
        suscriptiondialogue = Dialog(this)
        suscriptiondialogue?.setContentView(R.layout.dialogue_subscription)

        setupViewPager()
        // With paging disabled, pages change only through code: touches, callbacks and back.
        home_view_pager1?.setPagingEnabled(false)

        // This runs after setupViewPager so that a requested page overrides its default of page 1.
        if (page != null) {
            showViewpageritem(page)
        }



        // Kotlin's equals on a null String? returns false, so a missing "from" extra skips the
        // subscription check.
        if (from.equals("intro")) {
            checkactiveSubscription()
        }


    }

    private fun showViewpageritem(page: Int?) {
        if (page != null) {
            home_view_pager1?.currentItem = page
        }

    }




    // The dialog is dismissed before PlansActivity starts so that it is not still showing on
    // return.
    private fun showPlan(){
        suscriptiondialogue?.dismiss()
        start(this@Home1Activity, PlansActivity::class.java)
    }

    // The layout is reloaded, and the buttons are looked up and given listeners, on every call;
    // the non-null casts require both ids to exist in the dialog layout.
    private fun showNoSubscriptiondialogue(){
        suscriptiondialogue?.setContentView(R.layout.dialogue_subscription)
        okButton = suscriptiondialogue?.findViewById(R.id.okbutton) as TextView
        cancelButton = suscriptiondialogue?.findViewById(com.athletichubio.athletichub.R.id.cancel_button) as TextView
        // Full width and wrap height, with a transparent background and no dimming, so only the
        // layout's own drawing is visible.
        suscriptiondialogue?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        suscriptiondialogue?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        suscriptiondialogue?.window?.setDimAmount(0.0f)
        suscriptiondialogue?.show()
        // Back and outside touches cannot close the dialog; only its two buttons do.
        suscriptiondialogue?.setCancelable(false)
        suscriptiondialogue?.setCanceledOnTouchOutside(false)
        okButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v:View){
                showPlan()
            }
        })


        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                suscriptiondialogue?.dismiss()
            }
        })
    }

    // The order of addFragment calls fixes the page indexes: reports 0, dashboard 1, feeds 2,
    // schedule 3.
    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager)

        val reportfragment=HomeReportsFragment()
        // Registering the activity lets this fragment's callbacks switch pages here.
        reportfragment.listener = this
        adapter.addFragment(reportfragment, "ADD ITEM TO TRACK")

        val dashboardfragment=HomeDashboardFragment()
        dashboardfragment.dashboardlistener = this
        adapter.addFragment(dashboardfragment, "DASHBOARD")

        adapter.addFragment(HomeFeedsFragment(), getString(R.string.feeds))
        adapter.addFragment(HomeBookingsFragment(), getString(R.string.schedule))
        home_view_pager1?.let {
            it.adapter = adapter

            // A limit of 3 with four pages keeps every page alive, so fragments are not recreated
            // when switching.
            it.offscreenPageLimit = 3

            it.addOnPageChangeListener(HomeTabPageChangeListener(it, adapter, this))
        }
        // Default state: the dashboard page with the home indicator and glow shown and all other
        // indicators hidden.
        home_view_pager1?.currentItem = 1
        home_selection?.visibility = View.VISIBLE
        home_glowing_image?.visibility = View.VISIBLE
        schedule_selection?.visibility = View.GONE
        feeds_selection?.visibility = View.GONE
        report_selection?.visibility = View.GONE
        qrcode_selection?.visibility = View.GONE
        schedule_glowing_image?.visibility = View.INVISIBLE
        qrcode_glowing_image?.visibility = View.INVISIBLE
        feeds_glowing_image?.visibility = View.INVISIBLE
        settings_glowing_image?.visibility = View.INVISIBLE

    }


    override fun onClick(v: View?) {

    }

    // There are three outcomes: a null flag does nothing, false shows the subscription dialog, and
    // true dismisses it.
    private fun checkactiveSubscription(){
        if (App.preference?.memberHomedata?.subscription?.is_active != null) {
            if (App.preference?.memberHomedata?.subscription?.is_active == false) {
                showNoSubscriptiondialogue()
            } else {
                suscriptiondialogue?.dismiss()
            }
        }

    }

    override fun showHomeFragment() {
    }

    override fun showFeedsFragment() {
    }

    override fun showScheduleFragment() {
    }

    override fun showProfileFragment() {
    }

    override fun showHealthFragment() {
    }

    override fun showQRscanner() {


    }

    // After a report is submitted, the pager returns to the dashboard at page 1.
    override fun onButtonsubmittedCallback(reportarray: MutableList<String>){
        showDashboard()
    }
    // A request to add a graph moves the pager to the reports page at 0.
    override fun onAddgraphCallback(){
        showReport()
    }

    override fun showupcomingsuggestion() {


    }

    override fun showpopup() {

    }

    override fun homedata(data: Member){
    }

    // The dialog is dismissed and then cancelled, so a cancel listener set on it would also fire.
    override fun showExpirypopup() {
        suscriptiondialogue?.dismiss()
        suscriptiondialogue?.cancel()
    }

    private fun showReport(){
        home_view_pager1?.currentItem = 0
    }

    private fun showDashboard(){
        home_view_pager1?.currentItem = 1

    }

    // The request is made only on API 23 and above, and only when the camera permission is
    // missing; the answer arrives in onRequestPermissionsResult.
    private fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(android.Manifest.permission.CAMERA),
                        CAMERA_REQUEST_CODE)
            }
        }
    }

    // A cancelled request gives empty arrays; only an explicit grant for the camera code opens the
    // scanner.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                start(this@Home1Activity, QRCodeScannerActivity::class.java)
            }
        }
    }

    override fun onDestroy(){
        super.onDestroy()
        presenter.detachView()
    }
    // Example: launched without "page" and showing feeds (2), back moves to 1; pressed again on 1,
    // the activity closes.
    override fun onBackPressed(){
        if (page == null) {
            if (home_view_pager1?.currentItem == 1) {
                super.onBackPressed()
            } else {
                home_view_pager1.currentItem = 1
            }
        } else {
            super.onBackPressed()
        }
    }
    override fun latesthealthdata(){

    }

    // Marks as selected only the view whose id equals i and clears the others; for example,
    // passing home.id selects home and deselects qrcode, feeds, schedule and reports.
    internal fun setSelected(i: Int) {
        if (qrcode != null) {
            qrcode.isSelected = i == qrcode.id
        }
        if (feeds != null) {
            feeds.isSelected = i == feeds.id
        }
        if (schedule != null) {
            schedule.isSelected = i == schedule.id
        }
        if (home != null) {
            home.isSelected = i == home.id
        }
        if (reports != null) {
            reports.isSelected = i == reports.id
        }
    }

    // The same actions run on ACTION_DOWN and on ACTION_UP, so a press and its release each
    // trigger the branch. Home maps to page 1, feeds to 2 and schedule to 3; returning false
    // leaves the event unconsumed.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> when (v?.id) {
                com.athletichubio.athletichub.R.id.cl_home -> {
                    home_view_pager1?.currentItem = 1
                }
                com.athletichubio.athletichub.R.id.cl_feeds -> {
                    home_view_pager1?.currentItem = 2
                }
                com.athletichubio.athletichub.R.id.cl_qrcode -> {
                    showqrcode()
                }
                com.athletichubio.athletichub.R.id.cl_schedule -> {
                    home_view_pager1?.currentItem = 3
                }
                com.athletichubio.athletichub.R.id.cl_settings -> {
                    showSettings()
                }
            }
            MotionEvent.ACTION_UP -> when (v?.id) {
                com.athletichubio.athletichub.R.id.cl_home -> {
                    home_view_pager1?.currentItem = 1
                }
                com.athletichubio.athletichub.R.id.cl_feeds -> {
                    home_view_pager1?.currentItem = 2
                }
                com.athletichubio.athletichub.R.id.cl_qrcode -> {
                    showqrcode()
                }
                com.athletichubio.athletichub.R.id.cl_schedule -> {
                    home_view_pager1?.currentItem = 3
                }
                com.athletichubio.athletichub.R.id.cl_settings -> {
                    showSettings()
                }
            }
        }

        return false
    }

    // Passes "from" = "Home" so SettingsActivity can tell where it was opened from.
    private fun showSettings() {
        val bundle = Bundle()
        bundle.putString("from", "Home")
        start(this@Home1Activity, SettingsActivity::class.java, bundle)
    }

    // On API 23 and above, the permission is requested if missing, then checked. If it was already
    // granted, the scanner opens now; otherwise this logs and onRequestPermissionsResult opens it
    // after a grant. Below API 23, permissions are granted at install time, so the scanner opens
    // directly.
    private fun showqrcode() {
        requestCameraPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                start(this@Home1Activity, QRCodeScannerActivity::class.java)
            } else {
                ZenLog.i("TAG", "Permission is not granted")
            }
        } else {
            start(this@Home1Activity, QRCodeScannerActivity::class.java)
        }

    }
}
