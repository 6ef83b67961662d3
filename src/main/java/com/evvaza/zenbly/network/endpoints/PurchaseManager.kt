/*
 * Issues purchase and payment calls: paged purchase lists, payment retries by Ezypay id or numeric
 * id, and payment status by reference number. Only the status query acts on its result.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.PaymentStatusRequest
import com.evvaza.zenbly.models.PaymentretryRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class PurchaseManager(
  baseActivity: BaseActivity? = null,
  callBack: CallBack? = null
) :
  WebInterface(baseActivity, callBack) {

  fun fetchPurchases(gym_id: Int?, pagecount: Int?) {
    var mServiceAPI = APIClient.retrofit?.create(APIs.Purchase::class.java)
    // The gym id comes from the stored profile, falling back to 1, and a null page count becomes
    // 1.
    var call = mServiceAPI?.fetchPurchases(App.preference?.profile?.gymId ?: 1, pagecount ?: 1)
    call?.enqueue(ZenblyCallback { })
  }

  fun ezypaypaymentRetry(ezypayPaymentId: String?) {
    val mServiceAPI = APIClient.retrofit?.create(APIs.Payment::class.java)
    // Here a missing gym id falls back to 0, unlike the 1 used for purchases.
    val call = mServiceAPI?.ezypaypaymentRetry(PaymentretryRequest(App.preference?.profile?.gymId ?: 0, ezypayPaymentId))
    call?.enqueue(ZenblyCallback {})
  }

  fun paymentRetry(id: Int) {
    val mServiceAPI = APIClient.retrofit?.create(APIs.Payment::class.java)
    val call = mServiceAPI?.paymentRetry(id)
    call?.enqueue(ZenblyCallback {})
  }

  fun getpaymentstatus(reference_number : String?) {
    val mServiceAPI = APIClient.retrofit?.create(APIs.Paymentstatus::class.java)
    val call = mServiceAPI?.getpaymentstatus(PaymentStatusRequest(reference_number))
    call?.enqueue(ZenblyCallback {
      // Only a non-null result overwrites the stored message, so after a null result the earlier
      // message remains.
      if (it != null) {
        App.preference?.msgfromresponse = it.message
      }
    })
  }
}
