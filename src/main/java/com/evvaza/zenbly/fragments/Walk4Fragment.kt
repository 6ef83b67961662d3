/*
 * Supplies the fragment_walk4 layout through getLayout and leaves every other callback empty, so
 * the page adds no behaviour beyond that layout.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

class Walk4Fragment : BaseFragment() {
    override fun setData() {
    }

    override fun initActions() {

    }

    override fun showpopup() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun latesthealthdata() {

    }

    override fun homedata(data: Member) {

    }

    override fun getLayout(): Int {
        return R.layout.fragment_walk4
    }

}
