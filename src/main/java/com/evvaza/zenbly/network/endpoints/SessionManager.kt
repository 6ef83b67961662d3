/*
 * Fetches member sessions, either paged for a gym category and slot or all sessions matching a
 * search name, enqueuing each call on the shared Retrofit client.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class SessionManager(baseActivity: BaseActivity?, callBack: CallBack? = null) :
    WebInterface(baseActivity, callBack) {
    fun getSession(gymcategoryid: Int?, page: Int?, slotId: Int?) {
        val mServiceAPI = APIClient.retrofit?.create(APIs.Membersession::class.java)
        // A null category or page becomes 1, and a null slot id becomes 0.
        val call = mServiceAPI?.getSession(gymcategoryid ?: 1, page ?: 1, slotId ?: 0)
        call?.enqueue(ZenblyCallback {
        })
    }

    fun getAllSession(Searchname: String) {
        val mServiceAPI = APIClient.retrofit?.create(APIs.Membersession::class.java)
        val call = mServiceAPI?.getAllSession(Searchname)
        call?.enqueue(ZenblyCallback {
        })
    }
}
