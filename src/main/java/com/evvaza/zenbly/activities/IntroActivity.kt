/*
 * Runs a three-page introduction, then asks the user about app lock and Google Fit before opening
 * the home screen. The pager's onPageSelected callback records the page in currentitem and
 * rewrites the text, the button label, the icon and the back/next controls. The click handlers
 * then read currentitem and the button label to decide where to go. Finishing, or tapping next to
 * skip ahead, calls setApplockandGooglefit. That chains an app-lock dialog (only on a secure lock
 * screen), then a Google Fit dialog, and finally showHome. The presenter callbacks are implemented
 * as empty bodies, so nothing happens when the presenter calls them.
 */
package com.evvaza.zenbly.activities

import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.skyfishjy.library.RippleBackground
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.fragments.Step1Fragment
import com.evvaza.zenbly.fragments.Step2Fragment
import com.evvaza.zenbly.fragments.Step3Fragment
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.HomeActivityPresenter
import com.evvaza.zenbly.utils.start

/**
 * All the view callbacks below are empty, so this screen uses the presenter contract without
 * reacting to any of its calls.
 */
class IntroActivity : BaseActivity(), HomeActivityPresenter.HomeActivityView {
    override fun homedata(data: Member) {
    }

    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun showFeedsFragment() {

    }

    override fun showHealthFragment() {

    }

    override fun showHomeFragment() {

    }

    override fun showProfileFragment() {

    }


    override fun showQRscanner() {

    }

    override fun latesthealthdata() {
    }

    override fun showScheduleFragment() {

    }


    lateinit var presenter: HomeActivityPresenter
    /**
     * Mirrors the pager position (0 to 2); the button and back handlers compare it against 0, 1
     * and 2 instead of reading the pager.
     */
    var currentitem: Int? = 0
    /**
     * Must be set before setApplockandGooglefit runs, because that method dereferences it with !!;
     * onCreate assigns it before any click listener exists.
     */
    var km: KeyguardManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen edges and behind the system
        // bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
        presenter = HomeActivityPresenter(this)
        presenter.attachView(this)
        km = this.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val rippleBackground = findViewById(R.id.ripple) as RippleBackground
        rippleBackground.startRippleAnimation()
        val backlayout = findViewById(R.id.backlayout) as LinearLayout
        // Sets up the page 0 state by hand (back hidden, next shown), because onPageSelected is
        // not called for the page the pager starts on.
        backlayout.visibility = View.INVISIBLE
        val nextlayout = findViewById(R.id.nextlayout) as LinearLayout
        nextlayout.visibility = View.VISIBLE
        setupViewPager()
        val tvButton = findViewById(R.id.tv_button) as Button?
        if (tvButton != null) {
            tvButton.setOnClickListener {
                val textbutton = findViewById(R.id.tv_button) as Button
                // Which action runs depends on the button label set in onPageSelected. For
                // example, on page 1 the label is Next and currentitem is 1, so the pager moves to
                // 2, and page 2 relabels the button Go to Dashboard. On page 0 this branch only
                // works if the layout already labels the button Next.
                if (textbutton.text.toString() == "Next" && currentitem != null && currentitem == 0) {
                    val pager = findViewById(R.id.intro_viewpager) as ViewPager
                    pager.currentItem = 1
                } else if (textbutton.text.toString() == "Next" && currentitem != null && currentitem == 1) {
                    val pager = findViewById(R.id.intro_viewpager) as ViewPager
                    pager.currentItem = 2
                } else if (textbutton.text.toString() == "Go to Dashboard") {
                    setApplockandGooglefit()
                }
            }
        }
        if (nextlayout != null) {
            // Skips the remaining pages from wherever the user is; on page 2 this layout is
            // INVISIBLE, so it takes no clicks there.
            nextlayout.setOnClickListener {
                setApplockandGooglefit()
            }
        }
        if (backlayout != null) {
            backlayout.setOnClickListener {
                // Steps back one page; page 0 has no branch, and the layout is invisible there
                // anyway.
                if (currentitem != null && currentitem == 1) {
                    val pager = findViewById(R.id.intro_viewpager) as ViewPager
                    pager.currentItem = 0
                } else if (currentitem != null && currentitem == 2) {
                    val pager = findViewById(R.id.intro_viewpager) as ViewPager
                    pager.currentItem = 1
                }
            }
        }

    }

    // Offers the app lock only when the device has a secure lock screen
    private fun setApplockandGooglefit() {
        // isKeyguardSecure is true when a PIN, pattern, password or locked SIM guards the device;
        // without one the app-lock question is skipped and only the Google Fit dialog appears.
        if (km?.isKeyguardSecure!!) {
            showApplockpopup()
        } else {
            showHealthpopup()
        }
    }

    private fun showHome() {
        val parsmsHome = Bundle()
        parsmsHome.putString("from", "intro")
        parsmsHome.putInt("page", 1)
        // The extras tell Home1Activity it was opened from the intro and ask for page 1, the page
        // the home listener highlights as the home tab.
        start(Home1Activity::class.java, parsmsHome)
        // Finishing removes the intro from the back stack, so pressing back on the home screen
        // does not return here.
        finish()
    }

    private fun setupViewPager() {
        val introtab = findViewById(R.id.intro_tab) as TabLayout?
        if (introtab != null) {
            introtab.tabGravity = TabLayout.GRAVITY_FILL
        }

        // The order the fragments are added sets the pages: Step1 is 0, Step2 is 1 and Step3 is 2,
        // matching the cases in onPageSelected.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(Step1Fragment(), "")
        adapter.addFragment(Step2Fragment(), "")
        adapter.addFragment(Step3Fragment(), "")
        (findViewById(R.id.intro_tab) as TabLayout).setupWithViewPager((findViewById(R.id.intro_viewpager) as ViewPager), true)
        val pager = findViewById(R.id.intro_viewpager) as ViewPager
        pager.adapter = adapter
        // A limit of 2 keeps all three step fragments alive, so none is rebuilt when the user
        // moves between the ends.
        pager.offscreenPageLimit = 2
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private val touchView = pager.findViewById<View>(com.athletichubio.athletichub.R.id.intro_viewpager)

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Each case rewrites the shared controls for its page. For example, position 2
                // sets currentitem to 2, labels the button Go to Dashboard, shows back and hides
                // next.
                when (position) {
                    0 -> {
                        currentitem = 0
                        val introtext = findViewById(R.id.introtext) as TextView
                        introtext.setText("Share all your health data with trainers and friends.")
                        val tvButton = findViewById(R.id.tv_button) as Button
                        tvButton.setText("Next")
                        val stepsicon = findViewById(R.id.stepsicon) as ImageView
                        stepsicon.setImageResource(R.drawable.step1icon)
                        val backlayout = findViewById(R.id.backlayout) as LinearLayout
                        backlayout.visibility = View.INVISIBLE
                        val nextlayout = findViewById(R.id.nextlayout) as LinearLayout
                        nextlayout.visibility = View.VISIBLE
                    }
                    1 -> {
                        currentitem = 1
                        val introtext = findViewById(R.id.introtext) as TextView
                        introtext.setText("Actively participate in the community, set your class groups, schedule of activities and keep in touch with members and trainers.")
                        val tvButton = findViewById(R.id.tv_button) as Button
                        tvButton.setText("Next")
                        val stepsicon = findViewById(R.id.stepsicon) as ImageView
                        stepsicon.setImageResource(R.drawable.stepicon3)
                        val backlayout = findViewById(R.id.backlayout) as LinearLayout
                        backlayout.visibility = View.VISIBLE
                        val nextlayout = findViewById(R.id.nextlayout) as LinearLayout
                        nextlayout.visibility = View.VISIBLE
                    }

                    2 -> {
                        currentitem = 2
                        val introtext = findViewById(R.id.introtext) as TextView
                        introtext.setText("Manage all the details of your membership from the application,billing, plans,freezes and inquiries")
                        val tvButton = findViewById(R.id.tv_button) as Button
                        tvButton.setText("Go to Dashboard")
                        val stepsicon = findViewById(R.id.stepsicon) as ImageView
                        stepsicon.setImageResource(R.drawable.step2icon)
                        val backlayout = findViewById(R.id.backlayout) as LinearLayout
                        backlayout.visibility = View.VISIBLE
                        val nextlayout = findViewById(R.id.nextlayout) as LinearLayout
                        nextlayout.visibility = View.INVISIBLE
                    }

                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The pager is already at 0, so this does not call onPageSelected; the currentitem reset
        // and the state set in onCreate cover page 0 instead.
        pager.currentItem = 0
        currentitem = 0

    }

    /**
     * Whatever the user answers, the app-lock choice is stored as a string flag when the
     * preferences exist, and the flow then moves on to the Google Fit dialog.
     */
    private fun showApplockpopup() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to Enable Applock?")
        builder.setPositiveButton("Yes", { dialog, which ->
            dialog.cancel()
            if (App.preference != null) {
                App.preference?.appsecurityLock = "isEnabled"
            }
            showHealthpopup()
        })

        builder.setNegativeButton("No", { dialog, which ->
            if (App.preference != null) {
                App.preference?.appsecurityLock = "isDisabled"
            }
            dialog.cancel()
            showHealthpopup()
        })

        val alertDialog = builder.create()
        // Turning off cancel and outside-touch dismissal means the dialog can only close through
        // Yes or No, so the flow always goes on to the next step.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    /**
     * Stores the Google Fit choice as a Boolean when the preferences exist, then opens the home
     * screen; like the app-lock dialog, it cannot be dismissed without choosing.
     */
    private fun showHealthpopup() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to Enable GoogleFit?")
        builder.setPositiveButton("Yes", { dialog, which ->
            dialog.cancel()

            if (App.preference != null) {
                App.preference!!.googlefithealth_status = true
            }
            showHome()
        })

        builder.setNegativeButton("No", { dialog, which ->
            if (App.preference != null) {
                App.preference!!.googlefithealth_status = false
            }
            dialog.cancel()
            showHome()
        })


        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }
}
