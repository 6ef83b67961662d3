/*
 * Wraps member, subscription, check-in, device, logout and graph requests: each method builds a
 * Retrofit service from APIClient.retrofit, issues one call and enqueues it with a ZenblyCallback,
 * so every reply is handled later and replies can arrive in any order. Some handlers copy one
 * field of the reply into App.preference, the only state these methods share, while the others do
 * nothing with the reply. If retrofit, the service or the call is null, the safe-call chain stops
 * and no request is sent.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.EzypaytokenRequest
import com.evvaza.zenbly.models.user.checkinRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

/**
 * Both constructor arguments default to null and are passed straight to WebInterface.
 */
class MemberManager(baseActivity: BaseActivity? = null, callBack: CallBack? = null) : WebInterface(baseActivity, callBack) {

    fun getHomedata(
    ) {
        APIClient.retrofit?.create(APIs.Membersession::class.java)?.getHomedata()?.enqueue(ZenblyCallback { resp ->
            resp?.let {
                // The subscription is saved only when a reply and App.preference both exist;
                // otherwise it is dropped.
                App.preference?.setSubscriptionDetails(resp.subscription)
            }
        })
    }

    fun getMemberprofile(
            memberId: Int?
    ) {
        // A null memberId is sent as 1.
        APIClient.retrofit?.create(APIs.Membersession::class.java)?.getMemberprofile(memberId?:1)?.enqueue(ZenblyCallback { resp ->
            resp?.let {

            }
        })
    }


    fun getactivesubscriptions(
            gym_id: Int?
    ) {
        // A null gym_id is sent as 1.
        APIClient.retrofit?.create(APIs.Subscriptions::class.java)?.getactivesubscriptions(gym_id?:1)?.enqueue(ZenblyCallback { resp ->
            resp?.let {
                if (App.preference != null) {
                    // is_active is checked against true, so only true stores "1", while false or
                    // null both store "0"; nothing is stored when preference is null.
                    if (resp.is_active == true) {
                        App.preference!!.activesubscription = "1"
                    } else App.preference!!.activesubscription = "0"
                }

            }
        })
    }

    fun getcheckin(
            qrdata: String?
    ) {
        APIClient.retrofit?.create(APIs.Profile::class.java)?.getcheckin(checkinRequest(qrdata))?.enqueue(ZenblyCallback { resp ->
            resp?.let {
                // The reply message is passed to preferences as it is, even when it is null.
                App.preference?.setMsgfromcheckinresponse(resp?.message)
            }
        })
    }

    fun registerdevice(
            deviceid: String?,
            platform: String,
            osVersion: String?,
            appVersion: String?,
            deviceModel: String?,
            project_identifier: String?

    ) {
        // Null osVersion, appVersion and deviceModel are sent as empty strings and a null
        // project_identifier as "0", but deviceid is passed on unchanged even when null.
        APIClient.retrofit?.create(APIs.Ezypayaccesstoken::class.java)?.registerdevice(EzypaytokenRequest(deviceid,
                platform,
                osVersion ?:"",
                appVersion ?:"",
                deviceModel ?:"",
                project_identifier ?:"0"))?.enqueue(ZenblyCallback { resp ->
            resp?.let {

            }
        })
    }

    fun logout(
    ) {
        APIClient.retrofit?.create(APIs.Logout::class.java)?.getlogout()?.enqueue(ZenblyCallback { resp ->
            resp?.let {
            }
        })
    }

    fun getGraph(
        list: String
    ){
        APIClient.retrofit?.create(APIs.Membersession::class.java)?.getGraph(list)?.enqueue(ZenblyCallback { resp ->
            resp?.let {
            }
        })
    }

}
