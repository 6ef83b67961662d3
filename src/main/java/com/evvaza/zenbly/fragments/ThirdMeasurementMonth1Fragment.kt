/*
 * Shows the fragment_first3 layout and, in setData, registers itself as the DrawFirstGraph3
 * callback of the FirstGraphView3 there; its graph callback and the other hooks are empty.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.customViews.FirstGraphView3
import com.evvaza.zenbly.models.user.Member

class ThirdMeasurementMonth1Fragment : BaseFragment(), FirstGraphView3.DrawFirstGraph3 {


    override fun getLayout(): Int {
        return R.layout.fragment_first3
    }

    override fun initActions() {

    }

    override fun setData() {
        // requireView throws IllegalStateException if setData runs before the view exists.
        requireView().findViewById<FirstGraphView3>(R.id.firstlineChart1).drawFirstGraph3 = this
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun homedata(data: Member) {

    }

    /**
     * Empty, so the chart gets a handler that does nothing when it calls back.
     */
    override fun graph() {
    }
}
