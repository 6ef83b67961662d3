/*
 * Shows the fragment_third layout and nothing more: every BaseFragment hook is overridden with an
 * empty body, so no actions, data or callbacks are handled.
 */
package com.evvaza.zenbly.fragments

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.BaseFragment
import com.evvaza.zenbly.models.user.Member

class ThirdFragment : BaseFragment() {
    override fun getLayout(): Int {
        return R.layout.fragment_third
    }

    override fun initActions() {

    }

    override fun setData() {

    }

    override fun latesthealthdata() {
    }

    override fun showupcomingsuggestion() {
    }

    override fun showpopup() {
    }

    override fun homedata(data: Member) {

    }

}
