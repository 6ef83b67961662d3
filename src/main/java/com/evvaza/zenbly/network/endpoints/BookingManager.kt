/*
 * Sends booking, cancellation and creche requests through the Booking API. Each request is
 * enqueued with an empty ZenblyCallback block, so outcomes reach the caller only through the
 * CallBack given to the constructor, via onSuccess, onFail or onSessionExpire. When
 * APIClient.retrofit is null, no request is sent and nothing is reported.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.BookingRequest
import com.evvaza.zenbly.models.CancelBookingRequest
import com.evvaza.zenbly.models.CancelPTBookingRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.utils.events

class BookingManager(
    baseActivity: BaseActivity? = null,
    callBack: CallBack? = null
) : WebInterface(baseActivity, callBack) {

    fun getBooking(session_id: Int?, creche_id: Int?) {
        val call = APIClient.retrofit?.create(APIs.Booking::class.java)
            ?.getBooking(
                BookingRequest(
                    session_id, App.preference?.profile?.gymId ?: 1,
                    creche_id
                )
            )

        call?.enqueue(ZenblyCallback() {
        })

    }

    fun cancelBooking(id: Int?, waive_fee: Boolean) {
        val cancel_creche = events?.upcoming?.size
        val call = APIClient.retrofit?.create(APIs.Booking::class.java)
            ?.cancelBooking(id, CancelBookingRequest(id, waive_fee))
        call?.enqueue(ZenblyCallback() {
        })
    }

    fun cancelPTBooking(id: Int?) {
        val call = APIClient.retrofit?.create(APIs.Booking::class.java)
            ?.cancelPTBooking(id, CancelPTBookingRequest(id))
        call?.enqueue(ZenblyCallback() {
        })
    }

    fun getCreche(id: Int?) {
        val call = APIClient.retrofit?.create(APIs.Booking::class.java)
            ?.getCreche(id, App?.preference?.profile?.gymId ?: 1)


        call?.enqueue(ZenblyCallback() {
        })
    }
}
