/*
 * Binds a ProfileView to the base presenter and adds no requests or state.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter

class ProfilePresenter(baseActivity: BaseActivity?) :
    BasePresenter<ProfilePresenter.ProfileView>(baseActivity) {



    interface ProfileView : BaseView {

    }



}
