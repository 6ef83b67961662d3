/*
 * Hosts a FirstGraphView1 and, once setData runs, registers itself as that view's drawFirstGraph1
 * callback.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.customViews.FirstGraphView1
import com.evvaza.zenbly.models.user.Member

class FirstFragment1 : BaseFragment(), FirstGraphView1.DrawFirstGraph1 {

    override fun getLayout() = R.layout.fragment_first1

    override fun showpopup() {
    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun setData() {
        requireView().findViewById<FirstGraphView1>(R.id.firstlineChart1).drawFirstGraph1 = this
    }

    override fun homedata(member: Member) {

    }

    override fun initActions() {
    }

    /**
     * Reached through the drawFirstGraph1 hook set in setData, and it has no body.
     */
    override fun graph() {

    }
}
