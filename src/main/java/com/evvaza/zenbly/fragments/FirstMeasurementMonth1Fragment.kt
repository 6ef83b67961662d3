/*
 * Inflates fragment_first1 and, in setData, registers itself as the DrawFirstGraph1 callback of
 * the FirstGraphView1 with id firstlineChart1; graph() and every other hook has an empty body.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.customViews.FirstGraphView1
import com.evvaza.zenbly.models.user.Member

class FirstMeasurementMonth1Fragment : BaseFragment(),
    FirstGraphView1.DrawFirstGraph1 {
    override fun graph() {

    }


    override fun setData() {

        // requireView throws while the fragment has no view, so setData may only run after the
        // layout is inflated.
        val view = requireView().findViewById<FirstGraphView1>(R.id.firstlineChart1)
        view.drawFirstGraph1 = this

    }

    override fun getLayout(): Int {
        return R.layout.fragment_first1
    }

    override fun showupcomingsuggestion() {

    }

    override fun showpopup() {

    }

    override fun latesthealthdata() {

    }

    override fun homedata(data: Member) {
    }

    override fun initActions() {

    }


}
