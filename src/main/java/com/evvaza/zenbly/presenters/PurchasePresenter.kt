/*
 * Shows a member's purchase history and runs payment retries for a screen that implements
 * PurchaseView. Three methods only hand the user's choice straight back to the view.
 * showPurchases, paymentRetry and ezypaypaymentRetry each start a PurchaseManager request whose
 * callback reports to the view. When the server accepts a retry, the code chains into
 * getpaymentstatus with the returned reference number, so the view hears of success only after
 * that second request returns. Every retry failure, session expiry included, ends in
 * paymentRetryfailed, while the history fetch logs out on a rejected token.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.PaymentstatusDataResponse
import com.evvaza.zenbly.models.RetryResponse
import com.evvaza.zenbly.models.purchasehistory.PurchaseHistoryModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PurchaseManager

class PurchasePresenter(baseActivity: BaseActivity) : BasePresenter<PurchasePresenter.PurchaseView>(baseActivity) {

    /**
     * No request is made here: the call goes straight back to the view, and because of the safe
     * call nothing happens while no view is attached.
     */
    fun updatePaymentmethod(paymentmethod: String?,id:Int?,ezypayPaymentId: String) {
        view?.updatePaymentmethod(paymentmethod,id,ezypayPaymentId)
    }

    fun retry(id: Int?,paymentmethod:String?) {
        view?.retry(id,paymentmethod)
    }

    fun ezypayRetry(ezypay_payment_id: String?) {
        view?.ezypayRetry(ezypay_payment_id)
    }

    /**
     * With a null gym_id no request is sent and the view gets no callback, so it hears neither a
     * result nor an error.
     */
    fun showPurchases(gym_id: Int?=null,pagecount:Int?) {


        if (gym_id != null) {
            PurchaseManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    // Loading is turned off only on success, because onFail reports the error
                    // without calling showLoading(false).
                    view?.showLoading(false)
                    // This cast is unchecked, so a result of any other type throws
                    // ClassCastException here.
                    view?.showPurchases(result.result as PurchaseHistoryModel)
                }

                override fun onFail(message: String) {
                    view?.showError(message)
                }

                override fun onSessionExpire(message: String) {
                    // Only this exact text logs the user out, and any other expiry message is
                    // shown as an ordinary error.
                    if (message == "Token is not valid") {
                        baseActivity?.logout()
                    } else {
                        view?.showError(message)
                    }
                }
            }).fetchPurchases(gym_id,pagecount)
        }
    }

    interface PurchaseView : BasePresenter.BaseView {
        fun showPurchases(purchases: PurchaseHistoryModel)
        fun updatePaymentmethod(paymentmethod: String?,id:Int?,ezypay_payment_id: String)
        fun retry(id: Int?,reseller_payment_id:String?)
        fun ezypayRetry(ezypay_payment_id: String?)
        fun paymentRetrySuccess(message:String?)
        fun paymentRetryfailed(message:String)
    }

    fun ezypaypaymentRetry(ezypayPaymentId: String?) {
        PurchaseManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val retryResponse = result.result as RetryResponse
                // The match is exact and case-sensitive, so any other text, such as "payment
                // initiated", is reported as a failure.
                if (retryResponse.message.equals("Payment Initiated")) {
                    // If reference_number is null the chain stops, and the view receives neither
                    // success nor failure.
                    retryResponse.reference_number?.let { getpaymentstatus(it) }
                } else {
                    view?.paymentRetryfailed(retryResponse.message.toString())
                }

            }

            override fun onFail(message: String) {
                view?.paymentRetryfailed(message)
            }

            override fun onSessionExpire(message: String) {
                view?.paymentRetryfailed(message)
            }
        }).ezypaypaymentRetry(ezypayPaymentId)
    }

    fun paymentRetry(id:Int){

        PurchaseManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                var retryResponse = result.result as RetryResponse
                // This path expects "payment processing", not the "Payment Initiated" text that
                // the ezypay retry checks for.
                if (retryResponse.message.equals("payment processing")) {

                    if (retryResponse != null){
                        retryResponse.reference_number?.let { getpaymentstatus(it) }
                    }
                } else {
                    view?.paymentRetryfailed(retryResponse.message.toString())
                }

            }

            override fun onFail(message: String) {
                view?.paymentRetryfailed(message)
            }

            override fun onSessionExpire(message: String) {
                view?.paymentRetryfailed(message)
            }
        }).paymentRetry(id)
    }

    /**
     * This is reached only from the two retry success paths, and the server's status message is
     * passed to paymentRetrySuccess whatever that status is.
     */
    private fun getpaymentstatus(referenceNumber: String) {
        PurchaseManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                var paymentStatus = result.result as PaymentstatusDataResponse
                view?.paymentRetrySuccess(paymentStatus.message)
            }

            override fun onFail(message: String) {
                view?.paymentRetryfailed(message)
            }

            override fun onSessionExpire(message: String) {
                view?.paymentRetryfailed(message)
            }
        }).getpaymentstatus(referenceNumber)
    }
}
