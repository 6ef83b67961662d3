/*
 * Sends personal-training requests: fetching a staff member's slots for a date, and posting a new
 * request built from start, end and member id; each call is enqueued asynchronously with an
 * empty-bodied ZenblyCallback.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.Ptrequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class PtrequestManager(baseActivity: BaseActivity? = null, callBack: CallBack? = null) :
  WebInterface(baseActivity, callBack) {

  fun getSlots(staffid: Int?, date: String?) {
    var mServiceAPI = APIClient.retrofit?.create(APIs.PtRequest::class.java)
    // A null staff id falls back to 1; if retrofit is null, the safe calls skip the request
    // silently.
    var call = mServiceAPI?.getSlots(staffid ?: 1, date ?: "")
    call?.enqueue(ZenblyCallback {

    })
  }

  fun createPtrequest(staffid: Int?, startdate: String?, enddate: String?, memberid: Int?) {
    var ptrequest = Ptrequest(startdate, enddate, memberid)

    var mServiceAPI = APIClient.retrofit?.create(APIs.PtRequest::class.java)
    var call = mServiceAPI?.createPtrequest(staffid ?: 1,ptrequest)
    call?.enqueue(ZenblyCallback {

    })
  }
}
