/*
 * Runs a three-step sign-up flow. A pager holds three step fragments, and each fragment calls back
 * into this activity when its step is done. The activity then moves the pager to the next page, or
 * after the last step opens the plan screen and closes itself. Each page change repaints pairs of
 * step indicator views, so the current step and the steps before it show the button background.
 * The back key moves the pager one step back, and only leaves the activity from the first step.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.fragments.Signup1Fragment
import com.evvaza.zenbly.fragments.Signup2Fragment
import com.evvaza.zenbly.fragments.Signup3Fragment
import com.evvaza.zenbly.interfaces.SignupListner
import com.evvaza.zenbly.models.GymResponse
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.presenters.SignupPresenter
import com.evvaza.zenbly.utils.start
import kotlinx.android.synthetic.main.activity_usersignup.*

class UserSignupActivity : BaseActivity(), SignupPresenter.SignupView,SignupListner {
    lateinit var presenter: SignupPresenter

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usersignup)

        // The presenter is created and attached with this activity as its view before the pager is
        // built.
        presenter = SignupPresenter(this)
        presenter.attachView(this)
        setupViewPager()
        // Called with false, so page changes here come from the setCurrentItem calls in the step
        // callbacks and in onBackPressed.
        register_viewpager.setPagingEnabled(false)


            // ViewPager does not fire onPageSelected for the first page when the adapter is set,
            // so the step 1 indicators are painted here instead.
            tv11?.apply {
                background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
            }
            tv12?.apply {
                background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
            }


    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager)

        // Fragments are added in order, which fixes the page indexes 0, 1 and 2 that the callbacks
        // and onBackPressed rely on.
        val mSignup1Fragment = Signup1Fragment() // Firstfragment extend Fragment Class.
        // The listener is set before the fragment is added, so the fragment can report that its
        // step is done through onStep1nextCallback.
        mSignup1Fragment.listener1 = this
        adapter.addFragment(
            mSignup1Fragment,
            ""
        )

        val mSignup2Fragment = Signup2Fragment() // Secondfragment extend Fragment Class.
        mSignup2Fragment.listener2 = this
        adapter.addFragment(
            mSignup2Fragment,
            ""
        )

        val mSignup3Fragment = Signup3Fragment() // Thirdfragment extend Fragment Class.
        mSignup3Fragment.listener3 = this
        adapter.addFragment(
            mSignup3Fragment,
            ""
        )

        register_viewpager.setAdapter(adapter) // Attaching the
        // adapter to the ViewPager
        register_viewpager.setOffscreenPageLimit(2)

        register_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            val touchView: View? = register_viewpager.findViewById(R.id.register_viewpager)

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Highlights the step indicators of the selected page
            override fun onPageSelected(position: Int) {
                // Each case paints its own step and clears only the later steps. For example,
                // going back from page 2 to page 1 clears tv31 and tv32, while tv11 to tv22 stay
                // painted. Case 2 clears nothing, because no step comes after it.
                when (position) {
                    0 -> {
                        tv11?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                        tv12?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                        tv21?.background = null
                        tv22?.background = null
                        tv31?.background = null
                        tv32?.background = null
                    }
                    1 -> {
                        tv21?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                        tv22?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                        tv31?.background = null
                        tv32?.background = null
                    }
                    2 -> {
                        tv31?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                        tv32?.apply {
                            background = ContextCompat.getDrawable( applicationContext,R.drawable.button_background)
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

    }

    override fun homedata(data: Member) {

    }

    override fun ValidMobilenumber(s: String) {

    }

    override fun otpValid() {

    }

    override fun OtpFailed() {

    }

    override fun validatefailed(message: String, s: String) {

    }

    override fun showpopup() {

    }

    override fun showUserdata() {

    }

    override fun showgymid(data: GymResponse?) {

    }

    override fun gymidFailed() {

    }

    override fun showupcomingsuggestion() {

    }

    override fun showOtp() {

    }

    override fun leadCreatedFailed() {

    }

    override fun leadCreated() {

    }

    override fun latesthealthdata() {

    }

    override fun otpValidEmail() {

    }

    override fun otpvalidfailed() {

    }

    override fun otpvalidEmailfailed(message:String) {

    }

    override fun showOTP() {

    }

    // Each step callback jumps to a fixed page index rather than incrementing the current one.
    override fun onStep1nextCallback() {
        register_viewpager.setCurrentItem(1)
    }

    override fun onStep2nextCallback() {
        register_viewpager.setCurrentItem(2)
    }

    override fun onStep3nextCallback() {
        start(PlanPackActivity::class.java)
        // Finishing removes the sign-up screen from the back stack, so back from the plan screen
        // does not return here.
        finish()
    }

    override fun onBackPressed() {
        // On page 0 the default back behaviour closes the activity. On pages 1 and 2 back moves
        // one page earlier. Any other index does nothing.
        when(register_viewpager.currentItem){
            0 -> {
                super.onBackPressed()
            }
            1 -> {
                register_viewpager.setCurrentItem(0)
            }
            2 -> {
                register_viewpager.setCurrentItem(1)
            }
        }
    }
}
