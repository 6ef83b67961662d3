package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class PlansPacksManager (baseActivity: BaseActivity? = null, callBack: CallBack? = null) : WebInterface(baseActivity, callBack) {

    /**
     * getting active plans for the gym of the stored profile
     *
     * @param gym_id not used; the gym id comes from the stored profile
     */
    fun getPlansDetails(gym_id : Int){
        // The gym id comes from the stored profile, or 1 when no profile is stored; only active
        // plans are requested.
        APIClient.retrofit?.create(APIs.Membership::class.java)?.getPlans(App.preference?.profile?.gymId ?: 1,"active")?.enqueue(ZenblyCallback { response ->
                if (response != null) {
                    // A null response leaves the previously stored plans in place.
                    App.preference?.plans = response
                }
            })
    }

    fun getPacksDetails(gym_id : Int?){
        // Only active packs for the profile's gym, or gym 1, are requested; a null response keeps
        // the stored packs.
        APIClient.retrofit?.create(APIs.Membership::class.java)?.getPacks(App.preference?.profile?.gymId ?: 1, "active")?.enqueue(ZenblyCallback { response ->
            if (response != null) {
                App.preference?.packs = response
            }
        })
    }


}
