/*
 * Runs the plan-and-pack purchase flow for a gym: it loads plans and packs, submits a payment,
 * then follows the payment with a status check or an upgrade notice, and queries active
 * subscriptions. getpayment reads the mutable fields below at call time, so callers must fill them
 * first. Some of its follow-up data comes from App.preference rather than from the callback
 * result: the payment message, the reference number and the notification text. The loading
 * indicator is cleared only by the plan and pack callbacks.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.CartItem
import com.evvaza.zenbly.models.PackItem
import com.evvaza.zenbly.models.packsandplans.PacksModel
import com.evvaza.zenbly.models.packsandplans.PlansModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.MemberManager
import com.evvaza.zenbly.network.endpoints.PaymentDataManager
import com.evvaza.zenbly.network.endpoints.PlansPacksManager

class PlansAndPacksPresenter(baseActivity: BaseActivity) : BasePresenter<PlansAndPacksPresenter.PlansAndPacksView>(baseActivity) {
    /**
     * These fields are the payment request body. getpayment passes them unchanged, so each must be
     * set before that call.
     */
    var gym_id: String? = null
    var user_id: String? = null
    var gym_plan_id: Int? = null
    var gym_plan_payment_schedule: String? = null
    /**
     * These list instances are handed to the payment call as they are when getpayment runs.
     */
    var gym_packs: ArrayList<PackItem> = arrayListOf()
    var pos_items: ArrayList<CartItem> = arrayListOf()
    var payment_method: String? = null
    var gym_plan_price: Boolean? = null

    interface PlansAndPacksView : BasePresenter.BaseView {
        fun showPlans(plans: List<PlansModel>)
        fun onAddPlanClicked(pack: PacksModel, clicked: String, position: Int)
        fun onAddPlanClicked1(plan: PlansModel)
        fun showDetails(position: Int, planid: Int?)
        fun showPackDetails(position: Int, packid: Int?)
        fun showpaymentstatus(message: String)
        fun showplanupgraded()
        fun showPacks(packs: List<PacksModel>)
        fun dismissbottomsheet()
        fun showPaymentNotification(msgfromresponse: String?)
        fun status()
        fun showaddcard(message: String)
    }

    /**
     * This parameter shadows the String field of the same name. When it is null no request is sent
     * and the loading indicator is not cleared.
     */
    fun getPlans(gym_id: Int? = null) {
        if (gym_id != null) {
            PlansPacksManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    view?.showLoading(false)
                    view?.showPlans(result.result as? List<PlansModel> ?: listOf())
                }
                override fun onFail(message: String) {
                    view?.showLoading(false)
                    view?.showError(message)
                }

                override fun onSessionExpire(message: String) {
                    view?.showLoading(false)
                    // Only an invalid token logs out. Other expiry messages are shown, and loading
                    // has already been hidden.
                    if (message == "Token is not valid") {
                        baseActivity?.let {
                            it.logout()
                        }
                    } else {
                        view?.showError(message)
                    }
                }
            }).getPlansDetails(gym_id)

        }
    }

    /**
     * Unlike getPlans, this has no null guard, so a null gym_id is passed on to getPacksDetails.
     */
    fun getPacks (gym_id: Int? = null){

        PlansPacksManager(baseActivity,object :WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.showLoading(false)
                view?.showPacks(result.result as? List<PacksModel> ?: listOf())
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if(message == "Token is not valid")
                {
                    baseActivity?.let {
                        it.logout()
                    }
                }
                else
                {
                    view?.showError(message)
                }
            }

        }).getPacksDetails(gym_id)
    }

    fun getpayment()
    {
        // The bottom sheet is dismissed before the request is sent, so it is already closed
        // whatever the outcome.
        view?.dismissbottomsheet()
        PaymentDataManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The check reads the stored message, not the result, and compares
                // case-sensitively. A null preference or message gives false, which leads to the
                // status check. For example, "plan has been upgraded." also goes to
                // getpaymentstatus.
                when(App.preference?.paymentmessage.equals("Plan has been upgraded.",false)){
                    true-> {
                        view?.showplanupgraded()
                    }
                    else->{
                        getpaymentstatus()
                    }
                }

            }
            // Each failure is reported twice: once through the view and once as a toast.
            override fun onFail(message: String) {
                view?.showError(message)
                showToast(message)
            }

            override fun onSessionExpire(message: String) {
              // Known messages are mapped to view actions. "Network Error" only shows a toast. A
              // missing payment method sends the user to add a card. The member-not-added message
              // becomes a fixed explanation. Any other message, "Token is not valid" included,
              // goes to showpaymentstatus as it is.
              when(message)
              {
                  "Network Error"->
                  {
                      showToast(message)
                  }
                  "Payment Method hasn't added to this user"->
                  {
                      view?.showaddcard("Payment Method hasn't added to this user,Add payment details before continue")

                  }
                  "Member hasn't been added to Ezidebit yet" ->
                  {
                      view?.showpaymentstatus("Ezidebit is not added to this user yet.Please contact to the Gym for more Details.")
                  }
                  else->
                  {
                      view?.showpaymentstatus(message)
                  }
              }

            }

        }).getpayment(gym_id,user_id,gym_packs,gym_plan_id,gym_plan_payment_schedule,payment_method,pos_items,gym_plan_price)
    }

    /**
     * This is called only after a successful getpayment whose stored message is not the upgrade
     * text. It looks up status by the stored reference number, which may be null.
     */
    private fun getpaymentstatus() {
        PaymentDataManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The notification text also comes from preferences, not from the result, and the
                // home data is refreshed only after it is shown.
                view?.showPaymentNotification(App.preference?.msgfromresponse)
                getInitialHomedata()
            }

            override fun onFail(message: String) {
                view?.showpaymentstatus(message)
            }

            // An invalid token is ignored here: there is no logout and nothing is shown.
            override fun onSessionExpire(message: String) {
                if(message == "Network Error") {
                    showToast(message)
                }
                else if(!message.equals("Token is not valid")) {
                    view?.showpaymentstatus(message)
                }
            }
        }).getpaymentstatus(App.preference?.referenceNumber)
    }

    /**
     * status() runs after success, failure and every non-token expiry, so the view always gets a
     * chance to continue. An invalid token logs out without calling status(). A null gym_id sends
     * no request.
     */
    fun getcurrentactivesubscriptions (gym_id: Int? = null) {
        if (gym_id != null) {
            MemberManager(baseActivity, object : WebInterface.CallBack {
                override fun onSuccess(result: APIResult<*>) {
                    view?.status()
                }

                // The error is shown before status() is called.
                override fun onFail(message: String) {
                    view?.showError(message)
                    view?.status()
                }

                override fun onSessionExpire(message: String) {
                    if (message.equals("Token is not valid")) {
                        baseActivity?.let {
                            it.logout()
                        }
                    } else {
                        view?.status()
                        view?.showError(message)
                    }
                }
            }).getactivesubscriptions(gym_id)
        }
    }

    /**
     * These view events pass through unchanged and do nothing when no view is attached.
     */
    fun onAddPlanClicked(pack: PacksModel, clicked: String,position: Int) {
        view?.let { it.onAddPlanClicked(pack,clicked,position) }
    }
    fun onAddPlanClicked1(plan: PlansModel) {
        view?.let { it.onAddPlanClicked1(plan)}
    }




    fun showDetails(position: Int, planid: Int?) {
        view?.let { it.showDetails(position, planid) }
    }

    fun showPackDetails(position: Int, packid: Int?) {
        view?.let { it.showPackDetails(position,packid) }
    }
}
