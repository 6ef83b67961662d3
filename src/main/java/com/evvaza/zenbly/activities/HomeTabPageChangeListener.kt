/*
 * Keeps the home screen's tab indicators in step with the pager, so swiping or jumping to a page
 * highlights the matching tab. Only onPageSelected does work: for pages 1, 2 and 3 it calls the
 * activity's setSelected with that tab's id, then looks up every indicator view in the activity
 * and sets its visibility. The other two listener callbacks are empty because the interface
 * requires them. Each selection looks every view up again, so no view references are cached
 * between page changes.
 */
package com.evvaza.zenbly.activities

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.athletichubio.athletichub.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.customViews.NonSwipeableViewPager

class HomeTabPageChangeListener internal constructor(private val pager: NonSwipeableViewPager, private val adapter: ViewPagerAdapter, val activity: Home1Activity) : ViewPager.OnPageChangeListener {
    /**
     * Looked up once when the listener is built; findViewById searches the pager and its children,
     * so this is null when no view with that id is found.
     */
    val touchView: View?

    init {
        touchView = pager.findViewById<View>(R.id.home_view_pager)
    }

    // Pages 1, 2 and 3 highlight the home, feeds and schedule tabs
    override fun onPageSelected(position: Int) {
        // Any position not listed here, such as 0, falls through the when and leaves every
        // indicator as it was.
        when (position) {
            // Home page: its label and glow are shown, and every other label and glow shown on the
            // other pages is hidden.
            1 -> {
                activity.setSelected(com.evvaza.zenbly.R.id.home)
                // The nullable cast lets a missing view come back as null, and the ?.let then
                // skips it; a view that exists but is not a TextView would still throw
                // ClassCastException.
                val homeselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.home_selection) as TextView?
                homeselectiontext?.let { it.visibility = View.VISIBLE }
                val homeglowing = activity.findViewById(com.evvaza.zenbly.R.id.home_glowing_image) as ImageView?
                homeglowing?.let { it.visibility = View.VISIBLE }
                val scheduleselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.schedule_selection) as TextView?
                scheduleselectiontext?.let { it.visibility = View.GONE }
                val feedsselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.feeds_selection) as TextView?
                feedsselectiontext?.let { it.visibility = View.GONE }

                // Report and QR code labels have no page case of their own here, so every branch
                // hides them.
                val reportselection = activity.findViewById(com.evvaza.zenbly.R.id.report_selection) as TextView?
                reportselection?.let { it.visibility = View.GONE }
                val qrcodeselection = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_selection) as TextView?
                qrcodeselection?.let { it.visibility = View.GONE }
                val feedsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.feeds_glowing_image) as ImageView?
                feedsglowimage?.let { it.visibility = View.INVISIBLE }
                val qrcodeglowimage = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_glowing_image) as ImageView?
                qrcodeglowimage?.let { it.visibility = View.INVISIBLE }
                val scheduleglowimage = activity.findViewById(com.evvaza.zenbly.R.id.schedule_glowing_image) as ImageView?
                scheduleglowimage?.let { it.visibility = View.INVISIBLE }
                // The settings glow is hidden on every page this listener handles, and no branch
                // ever shows it.
                val settingsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.settings_glowing_image) as ImageView?
                settingsglowimage?.let { it.visibility = View.INVISIBLE }
            }

            // Feeds page: the same pattern as page 1, with feeds shown and home and schedule
            // hidden.
            2 -> {
                activity.setSelected(R.id.feeds)
                val feedsselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.feeds_selection) as TextView?
                feedsselectiontext?.let { it.visibility = View.VISIBLE }
                val feedsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.feeds_glowing_image) as ImageView?
                feedsglowimage?.let { it.visibility = View.VISIBLE }
                val reportselection = activity.findViewById(com.evvaza.zenbly.R.id.report_selection) as TextView?
                reportselection?.let { it.visibility = View.GONE }
                val qrcodeselection = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_selection) as TextView?
                qrcodeselection?.let { it.visibility = View.GONE }
                val scheduleselection = activity.findViewById(com.evvaza.zenbly.R.id.schedule_selection) as TextView?
                scheduleselection?.let { it.visibility = View.GONE }
                val homeselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.home_selection) as TextView?
                homeselectiontext?.let { it.visibility = View.GONE }
                val homeglowing = activity.findViewById(com.evvaza.zenbly.R.id.home_glowing_image) as ImageView?
                homeglowing?.let { it.visibility = View.INVISIBLE }
                val qrcodeglowimage = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_glowing_image) as ImageView?
                qrcodeglowimage?.let { it.visibility = View.INVISIBLE }
                val scheduleglowimage = activity.findViewById(com.evvaza.zenbly.R.id.schedule_glowing_image) as ImageView?
                scheduleglowimage?.let { it.visibility = View.INVISIBLE }
                val settingsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.settings_glowing_image) as ImageView?
                settingsglowimage?.let { it.visibility = View.INVISIBLE }
            }
            // Schedule page: the schedule label and glow are made visible and the home and feeds
            // ones hidden, so exactly one tab label is visible after each handled selection.
            3 -> {
                activity.setSelected(R.id.schedule)
                val scheduleselection = activity.findViewById(com.evvaza.zenbly.R.id.schedule_selection) as TextView?
                scheduleselection?.let { it.visibility = View.VISIBLE }
                val scheduleImage = activity.findViewById(com.evvaza.zenbly.R.id.schedule_glowing_image) as ImageView?
                scheduleImage?.let { it.visibility = View.VISIBLE }
                val feedsselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.feeds_selection) as TextView?
                feedsselectiontext?.let { it.visibility = View.GONE }
                val qrcodeselection = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_selection) as TextView?
                qrcodeselection?.let { it.visibility = View.GONE }
                val reportselection = activity.findViewById(com.evvaza.zenbly.R.id.report_selection) as TextView?
                reportselection?.let { it.visibility = View.GONE }
                val homeselectiontext = activity.findViewById(com.evvaza.zenbly.R.id.home_selection) as TextView?
                homeselectiontext?.let { it.visibility = View.GONE }
                val feedsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.feeds_glowing_image) as ImageView?
                feedsglowimage?.let { it.visibility = View.INVISIBLE }
                val qrcodeglowimage = activity.findViewById(com.evvaza.zenbly.R.id.qrcode_glowing_image) as ImageView?
                qrcodeglowimage?.let { it.visibility = View.INVISIBLE }
                val homeglowing = activity.findViewById(com.evvaza.zenbly.R.id.home_glowing_image) as ImageView?
                homeglowing?.let { it.visibility = View.INVISIBLE }
                val settingsglowimage = activity.findViewById(com.evvaza.zenbly.R.id.settings_glowing_image) as ImageView?
                settingsglowimage?.let { it.visibility = View.INVISIBLE }

            }
        }
    }

    /**
     * Scroll progress is ignored; indicators change only once a page is settled as selected.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
