/*
 * Listens to the dashboard graph pager: it turns off the fragment's pull-to-refresh container
 * while a page swipe is in progress and turns it back on once scrolling goes idle. While pages
 * scroll, it sets the graph title to the name of the matching stored analytics graph for positions
 * 0 to 2. Each callback finds its views through the fragment's view, so it may only fire while
 * that view exists, because requireView throws otherwise.
 */
package com.evvaza.zenbly.fragments

import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.evvaza.zenbly.R
import com.evvaza.zenbly.adapters.ViewPagerAdapter
import com.evvaza.zenbly.base.App

class DashboardGraphPageChangeListener internal constructor(
    private val adapter: ViewPagerAdapter,
    private val fragment: HomeDashboardFragment,
    private val reportCount: Int?
) :
    ViewPager.OnPageChangeListener {
    /**
     * Dragging and settling both count as non-idle, so refresh stays disabled for the whole swipe,
     * including the settling phase after the finger lifts.
     */
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (fragment.requireView().findViewById<SwipeRefreshLayout?>(R.id.swipecontainer) != null) {
                val swipelayout =
                    fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipecontainer)
                swipelayout?.isEnabled = true
            }
        } else {
            val swipelayout =
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipecontainer)
            swipelayout?.isEnabled = false
        }
    }

    /**
     * This fires many times during one scroll, with position set to the left-most visible page.
     * Positions 3 and above leave the title as it was, and the empty string is used only when the
     * preference, the list or the entry's name is null.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == 0) {
            val text =
                fragment.requireView().findViewById<TextView?>(R.id.tv_graphname)
            text?.text = App.preference?.analyticsgraph?.get(0)?.name ?: ""
        } else if (position == 1) {
            val text =
                fragment.requireView().findViewById<TextView?>(R.id.tv_graphname)
            text?.text = App.preference?.analyticsgraph?.get(1)?.name ?: ""
        } else if (position == 2) {
            val text =
                fragment.requireView().findViewById<TextView?>(R.id.tv_graphname)
            text?.text = App.preference?.analyticsgraph?.get(2)?.name ?: ""
        }
    }

    override fun onPageSelected(position: Int) {}
}
