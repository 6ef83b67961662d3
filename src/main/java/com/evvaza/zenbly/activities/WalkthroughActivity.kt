/*
 * Runs a four-page onboarding walkthrough in a pager that cannot be swiped, then opens the login
 * screen. setupViewPager builds the pages and registers a page-change listener that keeps
 * currentitem and the on-screen controls (button label, back, skip and next areas, logo, caption)
 * in step with the selected page. The click handlers on the main button, the next area and the
 * back area read currentitem and move the pager one page, so they rely on that listener having run
 * for the current page. Either the "Get Started" button on the last page or the next area on page
 * 2 starts LoginActivity and finishes this activity.
 */
package com.evvaza.zenbly.activities

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.customViews.NonSwipeableViewPager
import com.evvaza.zenbly.fragments.Walk1Fragment
import com.evvaza.zenbly.fragments.Walk2Fragment
import com.evvaza.zenbly.fragments.Walk3Fragment
import com.evvaza.zenbly.fragments.Walk4Fragment
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.utils.start

class WalkthroughActivity : BaseActivity() {


    /**
     * Index of the page last reported by the page-change listener, from 0 to 3. The click handlers
     * branch on this value instead of asking the pager. It is nullable, but this class only ever
     * assigns integers to it.
     */
    var currentitem: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walkthrough)
        // FLAG_LAYOUT_NO_LIMITS lets the window's content extend past the screen decorations, such
        // as the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )


        setupViewPager()

        // Writes the first-install preference when the walkthrough opens. The call is skipped if
        // App.preference is null.
        App.preference?.set_firstInstall("notfisttime")

        // These four visibility settings match the listener's page 0 case: back and skip are
        // hidden, and next is shown.
        findViewById<LinearLayout>(R.id.back_layout).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_backtext).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.tv_skiptext).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.next_layout).visibility = View.VISIBLE

        // Branches on the button's displayed text, which the page-change listener sets. If the
        // label strings in onPageSelected change, these comparisons must change with them.
        findViewById<Button>(R.id.tv_button)?.let {

            it.setOnClickListener {

                // Each move returns at once. Changing the page can fire onPageSelected, which
                // updates currentitem. Without the return, a later block could see the new value
                // and advance again. For example, 0 would become 1, and the next block would then
                // move on to 2.
                if (findViewById<Button>(R.id.tv_button).text.toString() == "Next") {

                    if (currentitem == 0) {
                        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 1
                        return@setOnClickListener
                    }
                }
                if (findViewById<Button>(R.id.tv_button).text.toString() == "Next") {
                    if (currentitem == 1) {
                        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 2
                        return@setOnClickListener

                    }
                }

                if (findViewById<Button>(R.id.tv_button).text.toString() == "Next") {
                    if (currentitem == 2) {
                        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 3
                        return@setOnClickListener

                    }
                }

                // Only page 3 shows this label, so this branch runs only on the last page.
                if (findViewById<Button>(R.id.tv_button).text.toString() == "Get Started") {
                    start(this , LoginActivity::class.java)
                    finish()
                }
            }
        }

        // The next area skips page 3: on page 2 it goes straight to login. On page 3 the listener
        // hides the area, and no branch handles 3.
        findViewById<LinearLayout>(R.id.next_layout)?.let {
            it.setOnClickListener {

                if (currentitem == 0) {
                    findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 1
                } else if (currentitem == 1) {
                    findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 2
                } else if (currentitem == 2) {
                    showLogin()
                }
            }
        }

        // Moves back one page. Nothing happens on page 0, where the listener also hides this area.
        findViewById<LinearLayout>(R.id.back_layout)?.let {
            it.setOnClickListener {
                if (currentitem == 1) {
                    findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 0
                } else if (currentitem == 2) {
                    findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 1
                } else if (currentitem == 3) {
                    findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).currentItem = 2
                }
            }
        }
    }

    /**
     * Finishing after the start means the walkthrough is not left underneath the login screen in
     * the back stack.
     */
    private fun showLogin() {
        start(this , LoginActivity::class.java)
        finish()
    }
    /**
     * These BaseActivity callbacks have no role in the walkthrough, so this screen leaves them
     * empty.
     */
    override fun homedata(data: Member) {

    }

    override fun showpopup() {

    }

    override fun showupcomingsuggestion() {

    }



    override fun latesthealthdata() {
    }


    /**
     * The order of addFragment calls fixes page indices 0 to 3, which the listener and the click
     * handlers hard-code. All page titles are empty.
     */
    private fun setupViewPager() {

        findViewById<TabLayout>(R.id.walk_tab)?.tabGravity = TabLayout.GRAVITY_FILL

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(Walk1Fragment(), "")
        adapter.addFragment(Walk2Fragment(), "")
        adapter.addFragment(Walk3Fragment(), "")
        adapter.addFragment(Walk4Fragment(), "")


        // Links the tab strip to the pager, so the tabs act as page indicators built from the
        // adapter's empty titles.
        findViewById<TabLayout>(R.id.walk_tab).setupWithViewPager(findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager), true)


        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).apply {
            setAdapter(adapter)
            // With a limit of 3 and four pages, every page stays alive while the others are shown,
            // so no fragment is rebuilt during the walkthrough.
            setOffscreenPageLimit(3)
        }


        // Only onPageSelected does any work. The scroll callbacks are left empty.
        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // looked up inside the pager, not the activity
            val touchView: View? = findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).findViewById(R.id.intro_viewpager)

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each case sets every control and currentitem together, so the screen state depends
            // only on the selected page and never on the one before it. The captions are set here
            // rather than in the page fragments.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        currentitem = 0
                        findViewById<Button>(R.id.tv_button).text = "Next"
                        findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.back_layout).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_backtext).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tv_skiptext).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.next_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.walkthroghtext).text = "View and manage your bookings with ease from the schedule"

                    }
                    1 -> {
                        currentitem = 1
                        findViewById<Button>(R.id.tv_button).text = "Next"
                        findViewById<ImageView>(R.id.logo).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.back_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_backtext).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_skiptext).visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.next_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.walkthroghtext).text = "Communicate with your trainers and gym buddies."

                    }

                    2 -> {
                        currentitem = 2
                        findViewById<Button>(R.id.tv_button).text = "Next"
                        findViewById<ImageView>(R.id.logo).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.back_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_backtext).visibility = View.VISIBLE
                        // Page 2 is the only page that shows the skip text.
                        findViewById<TextView>(R.id.tv_skiptext).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.next_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.walkthroghtext).text = "Keep a check on your health data with Google fit."

                    }

                    3 -> {
                        currentitem = 3
                        // Switching the label to "Get Started" is what lets the main button's
                        // handler start login on this page.
                        findViewById<Button>(R.id.tv_button).text = "Get Started"
                        findViewById<ImageView>(R.id.logo).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.back_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_backtext).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_skiptext).visibility = View.INVISIBLE
                        // Hiding next here stops its handler on this page, since that handler has
                        // no case for page 3.
                        findViewById<LinearLayout>(R.id.next_layout).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.walkthroghtext).text = "Manage your membership from Profile > Settings."

                    }

                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Selects the first page and sets currentitem and the logo directly, so the handlers and
        // the screen start in the page 0 state.
        findViewById<NonSwipeableViewPager>(R.id.walthrough_viewpager).setCurrentItem(0)
          currentitem = 0
        findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
    }

}
