/*
 * Forwards navigation requests for the home screen to whatever HomeActivityView is attached. Each
 * method checks that a view is present and then calls the method of the same name on it, so a call
 * made while no view is attached does nothing. The view performs the actual fragment switch or
 * scanner launch.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter

class HomeActivityPresenter(baseActivity: BaseActivity?) : BasePresenter<HomeActivityPresenter.HomeActivityView>(baseActivity) {

    interface HomeActivityView : BaseView {
        fun showHomeFragment()
        fun showScheduleFragment()
        fun showHealthFragment()
        fun showProfileFragment()
        fun showFeedsFragment()
        fun showQRscanner()
    }

    fun showHomeFragment() {
        if (view != null) view!!.showHomeFragment()
    }

    fun showScheduleFragment() {
        if (view != null) view!!.showScheduleFragment()
    }

    fun showHealthFragment() {
        if (view != null) view!!.showHealthFragment()
    }

    fun showProfileFragment() {
        if (view != null) view!!.showProfileFragment()
    }

    fun showFeedsFragment() {
        if (view != null) view!!.showFeedsFragment()
    }

    fun showQRscanner() {
        if (view != null) view!!.showQRscanner()
    }

}
