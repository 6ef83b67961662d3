/*
 * Sends one payment covering the gym plan, packs and cart items held in its public fields, then
 * checks that payment's status, and separately submits scanned QR text for check-in. Callers fill
 * the fields before calling getpayment, which passes them all to a single PaymentDataManager
 * request. Outcomes are read from App.preference, not from the callback result. paymentmessage
 * decides whether the plan was upgraded, referenceNumber feeds the status request, and
 * msgfromresponse and msgfromcheckinresponse carry the text shown. Session-expiry messages are
 * matched by exact text to pick a toast, an add-card prompt, a logout or a status message.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.MemberManager
import com.evvaza.zenbly.network.endpoints.PaymentDataManager
import com.evvaza.zenbly.utils.ZenLog
import java.util.ArrayList

class QrcodePresenter(baseActivity: BaseActivity) : BasePresenter<QrcodePresenter.QrcodeView>(baseActivity) {
    /**
     * These values are sent as they stand when getpayment runs. Nothing here resets them, so
     * values from an earlier payment carry over unless the caller changes them.
     */
    var gym_id: String? = null
    var user_id: String? = null
    var gym_packs: ArrayList<PackItem> = ArrayList()
    var gym_plan_id: Int? = null
    var gym_plan_payment_schedule: String? = null
    var payment_method: String? = null
    var pos_items: ArrayList<CartItem> = ArrayList()

    var gym_plan_price: Boolean? = null
    fun getpayment() {
        // The bottom sheet is dismissed before the request starts, whatever the outcome.
        view?.dismissbottomsheet()
        ZenLog.i ("PAYMENTdata",pos_items.toString())

        PaymentDataManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val preference = App.preference
                // Because equals is called on a nullable receiver, a missing preference or message
                // compares false and leads to the status check.
                if (preference?.paymentmessage.equals("Plan has been upgraded.")){
                    view?.showplanupgraded()
                }else {

                    // The status request runs only when the plan was not upgraded; the upgrade
                    // message skips it.
                    getpaymentstatus()
                }

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {

                // Here "Token is not valid" has no case of its own and falls through to
                // showpaymentstatus, whereas getpaymentstatus and getcheckin log out on it.
                if (message=="Network Error"){

                    showToast(message)
                } else if (message=="Payment Method hasn't added to this user"){
                    // The view gets a fixed, longer text in place of the server's message.
                    view?.showaddcard("Payment Method hasn't added to this user,Please add payment details before continue")
                }else if (message=="Member hasn't been added to Ezidebit yet"){
                    view?.showpaymentstatus("Ezidebit is not added to this user yet.Please contact to the Gym for more Details.")
                }
                else{
                    view?.showpaymentstatus(message)
                }
            }
        }).getpayment(gym_id,
                user_id,
                gym_packs,
                gym_plan_id,
                gym_plan_payment_schedule,
                payment_method,
                pos_items,gym_plan_price)
    }


    interface QrcodeView : BasePresenter.BaseView {
        fun showPaymentNotification(msgfromresponse: String?)
        fun showpaymentstatus(message:String)
        fun status()
        fun showplanupgraded()
        fun showcheckinstatus(message: String)
        fun showaddcard(message: String)
        fun dismissbottomsheet()
    }

    private fun getpaymentstatus() {
        PaymentDataManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showPaymentNotification(App.preference?.msgfromresponse)

            }

            override fun onFail(message: String) {
                // A failure is reported twice, once as an error and once as the payment status.
                view?.showError(message)
                view?.showpaymentstatus(message)
            }

            override fun onSessionExpire(message: String) {
                if (message=="Network Error"){
                    showToast(message)
                }else
                    if (message=="Token is not valid")
                    {
                        baseActivity?.logout()
                    }else {
                        view?.showpaymentstatus(message)
                    }


            }
        }).getpaymentstatus(App.preference?.referenceNumber)
    }

    fun getcheckin(qrdata: String) {
        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                view?.showLoading(false)
                // The non-null assertion needs the preference and msgfromcheckinresponse to be set
                // by the time the request succeeds; a null here throws NullPointerException.
                view?.showcheckinstatus(App.preference?.msgfromcheckinresponse!!)
            }

            override fun onFail(message: String) {
                // Every outcome of check-in turns loading off, unlike showPurchases, which does so
                // only on success.
                view?.showLoading(false)
                view?.showcheckinstatus(message)
            }

            override fun onSessionExpire(message: String) {

                view?.showLoading(false)
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else {
                    view?.showcheckinstatus(message)

                }
            }
        }).getcheckin(qrdata)
    }
}
