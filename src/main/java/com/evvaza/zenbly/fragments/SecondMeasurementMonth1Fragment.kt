/*
 * Child graph fragment that, in setData, finds its FirstGraphView2 and registers itself as that
 * view's DrawFirstGraph2 callback. The graph callback it receives has an empty body.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.customViews.FirstGraphView2
import com.evvaza.zenbly.models.user.Member

class SecondMeasurementMonth1Fragment : BaseFragment(),
    FirstGraphView2.DrawFirstGraph2 {
    override fun graph() {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_first2
    }

    override fun setData() {
        // view!! requires the layout to be inflated before setData runs.
        val first = view!!.findViewById<FirstGraphView2>(R.id.firstlineChart1)
        first.drawFirstGraph2 = this
    }

    override fun initActions() {
    }

    override fun homedata(data: Member) {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }
}
