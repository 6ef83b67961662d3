/*
 * Reads and updates the user's privacy settings and fetches the gym's privacy-policy and terms
 * URLs through the Privacy API, taking user and gym ids from the stored profile and using 1 for
 * any that is missing. Only the two URL fetches keep their result, in App.preference; the settings
 * calls ignore theirs.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.UpdatepolicyRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class PrivacyManager(baseActivity: BaseActivity? = null, callBack: CallBack? = null) : WebInterface(baseActivity, callBack) {

    fun getPrivacy(){
        APIClient.retrofit?.create (APIs.Privacy::class.java)?.getPrivacy(App.preference?.profile?.userId ?: 1,
            App.preference?.profile?.gymId ?: 1)?.enqueue(ZenblyCallback { response ->
            if (response != null) {
            }
        })
    }

    /**
     * The three flags go into UpdatepolicyRequest as given, nulls included.
     */
    fun Updatepolicy(privacyProfilePage: Boolean?,privacyFollowList: Boolean?,privacyActivities: Boolean?){
        APIClient.retrofit?.create (APIs.Privacy::class.java)?.Updatepolicy(App.preference?.profile?.userId ?: 1,
            App.preference?.profile?.gymId ?: 1,UpdatepolicyRequest(privacyProfilePage,privacyFollowList,privacyActivities ))?.enqueue(ZenblyCallback { response ->
            if (response != null) {
            }
        })
    }



    fun getPrivacypolicy() {
        APIClient.retrofit?.create(APIs.Privacy::class.java)?.getPrivacypolicy(App.preference?.profile?.gymId?: 1
        )?.enqueue(ZenblyCallback {
            // The URL is stored only when the response and the preference store both exist, so a
            // null response keeps any earlier value.
            if (null != it && null != App.preference) App.preference?.privacypolicyurl = it.privacy_policy_url
        })

    }

    fun getTcurl() {
        APIClient.retrofit?.create(APIs.Privacy::class.java)?.getTcurl(App.preference?.profile?.gymId?: 1
        )?.enqueue(ZenblyCallback {
            if (null != it && null != App.preference) App.preference?.tcurl = it.tc_url
        })

    }

}
