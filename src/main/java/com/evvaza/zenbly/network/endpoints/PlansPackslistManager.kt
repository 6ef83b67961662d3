/*
 * Fetches the gym's plans and packs lists and requests a payment URL through the Signup API, keyed
 * by the gym id kept in App.preference. Calls are asynchronous; the two lists are written back
 * into App.preference when they arrive, while the payment response is dropped.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.user.PaymentRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class PlansPackslistManager (baseActivity: BaseActivity? = null, callBack: CallBack? = null) : WebInterface(baseActivity, callBack) {

    //getting plans details
    fun getPlans(){
        // Without a stored gym id, an empty string is sent as the gym id.
        APIClient.retrofit?.create (APIs.Signup::class.java)?.getPlans(App.preference?.gymid?:"")?.enqueue(ZenblyCallback { response ->
        if (response != null) {
            // A null response leaves the stored list unchanged.
            App.preference?.planslist= response
        }
    })
    }
    //getting packs details
    fun getPacks(){
        APIClient.retrofit?.create (APIs.Signup::class.java)?.getPacks(App.preference?.gymid?:"")?.enqueue(ZenblyCallback { response ->
            if (response != null) {
                App.preference?.packslist= response
            }
        })
    }

    fun getPaymenturl(id:String,amount:Double,type:String,leadId:Int,redirectUrl:String,paymentSchedule:String,cancelUrl:String){
        APIClient.retrofit?.create (APIs.Signup::class.java)?.getPaymenturl(
            PaymentRequest(id ,amount,type,leadId,redirectUrl,paymentSchedule, cancelUrl),
                App.preference?.gymid?:""
        )?.enqueue(ZenblyCallback {
        })
    }
}
