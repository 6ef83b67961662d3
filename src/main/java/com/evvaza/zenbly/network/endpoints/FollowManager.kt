/*
 * Sends follow, unfollow and block requests for a user id and fetches the current user's
 * followers, each as an asynchronous Retrofit call enqueued with a ZenblyCallback. The lambdas
 * given to ZenblyCallback do nothing with the body, unlike the FeedsManager getters, which store
 * theirs in App.preference.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.models.DefaultResponse
import com.evvaza.zenbly.models.FollowersModel

class FollowManager(baseActivity: BaseActivity? = null, callBack: WebInterface.CallBack? = null) : WebInterface(baseActivity, callBack) {

    fun setFollows(userid: Int) {
        val follow = APIClient.retrofit?.create(APIs.Follow::class.java)?.setFollows(userid)
        follow?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun setunFollows(userid: Int) {
        val unFollow = APIClient.retrofit?.create(APIs.Follow::class.java)?.setunFollows(userid)
        unFollow?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun setBlock(userid: Int) {
        val block = APIClient.retrofit?.create(APIs.Follow::class.java)?.setBlock(userid)
        block?.enqueue(ZenblyCallback { _: DefaultResponse? -> })
    }

    fun getFollowers() {
        // The user id comes from the stored profile; if preference or profile is null, id 1 is
        // requested instead.
        val followers = APIClient.retrofit?.create(APIs.Follow::class.java)?.getFollowers(App.preference?.profile?.userId ?: 1)
        followers?.enqueue(ZenblyCallback { _: List<FollowersModel>? -> })
    }

}
