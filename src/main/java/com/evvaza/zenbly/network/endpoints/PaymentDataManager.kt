/*
 * Sends payment requests and keeps parts of each reply in App.preference. getpayment packs the
 * gym, user, plan, packs and point-of-sale items into one PaymentDataRequest and saves the
 * returned reference number and payment message, while getpaymentstatus sends a reference number
 * and saves the returned message. Calls are enqueued, so the stored values change only when a
 * reply is handled, not when a method returns.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.models.PaymentDataRequest
import com.evvaza.zenbly.models.PaymentStatusRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

import java.util.ArrayList

class PaymentDataManager(baseActivity: BaseActivity? = null, callBack: CallBack? = null) : WebInterface(baseActivity, callBack) {

    fun getpayment(
            gym_id: String?,
            user_id: String?,
            gym_packs: ArrayList<PackItem>,
            gym_plan_id: Int?,
            gym_plan_payment_schedule: String?,
            payment_method: String?,
            pos_items: ArrayList<CartItem>,
            gymPlanPrice: Boolean?


    ) {
        // Arguments go into the request in the order received, with nulls passed on as they are,
        // and both lists are sent even when empty.
        APIClient.retrofit?.create(APIs.Payment::class.java)?.getpayment(PaymentDataRequest(gym_id,
                user_id,
                gym_packs,
                gym_plan_id,
                gym_plan_payment_schedule,
                payment_method,
                pos_items,
                 gymPlanPrice
        ))?.enqueue(ZenblyCallback { resp ->
            resp?.let {
                App.preference?.setReferenceNumber((resp?.referencenumber))
                App.preference?.setPaymentmessage((resp?.paymentmessage))
            }
        })
    }


    fun getpaymentstatus(
            reference_number: String?
    ) {
        APIClient.retrofit?.create(APIs.Paymentstatus::class.java)?.getpaymentstatus(PaymentStatusRequest(
                reference_number))?.enqueue(ZenblyCallback { resp ->
            resp?.let {
                // The status message goes to msgfromresponse, a different preference from the
                // payment message saved by getpayment.
                App.preference?.msgfromresponse = resp?.message
            }
        })
    }




        fun updatepayment(
               gym_id: Int?
        ) {
            // The gym id sent is the one from the stored profile, not the argument
            APIClient.retrofit?.create(APIs.Updatepayment::class.java)?.updatepayment(App.preference?.profile?.gymId?:1)?.enqueue(ZenblyCallback { resp ->
                resp?.let {
                    if (App.preference!=null){}
                }
            })
        }
    }
