/*
 * Loads plan and pack lists, requests a payment checkout URL and passes each outcome to the
 * attached view. Each request builds a new PlansPackslistManager with its own anonymous callback,
 * so requests share no state in this presenter. Every callback reaches the view through `view?`,
 * so a result that arrives after the view is detached is dropped. The "Token is not valid" session
 * message is handled differently per request: getPlans logs out, getPacks drops it silently, and
 * getPaymenturl only reports the failure to the view.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.packsandplans.PacksListModel
import com.evvaza.zenbly.models.packsandplans.PlansListModel
import com.evvaza.zenbly.models.user.paymenturlResponse
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.PlansPackslistManager

class PlanpacklistPresenter(baseActivity: BaseActivity):BasePresenter<PlanpacklistPresenter.PlansAndPackslistView>(baseActivity){
    interface PlansAndPackslistView : BasePresenter.BaseView{
        fun showPacks(packs : List<PacksListModel>)
        fun showPlans(plans : List<PlansListModel>)
        fun showDetails(position: Int, planid:Int?,price: String?)
        fun showPackDetails(position:Int,packid:Int?,price:String?)
        fun showPaymenturlsuccess(checkoutUrl: String?)
        fun showPaymenturlFailed()
    }
    fun getPlans() {

        PlansPackslistManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The `as?` cast gives an empty list instead of throwing when the result is null
                // or not a List; the element type is not checked at runtime.
                view?.let { it ->
                    it.showPlans(result.result as? List<PlansListModel> ?: listOf())
                }
            }

            override fun onFail(message: String) {

                view?.let { it.showError(message)}
            }

            override fun onSessionExpire(message: String) {
                // Only this exact text triggers logout; any other expiry message is shown as an
                // ordinary error.
                if(message == "Token is not valid")
                {
                    baseActivity?.let {
                        it.logout()
                    }
                }
                else
                {
                    view?.let { it.showError(message)}
                }



            }

        }).getPlans()
    }
    fun  getPacks(){
        PlansPackslistManager(baseActivity,object :WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.let{
                    it.showPacks(result.result as? List<PacksListModel> ?: listOf())
                }
            }

            override fun onFail(message: String) {
                view?.let { it.showError(message)}
            }

            override fun onSessionExpire(message: String) {
                // When the token is invalid nothing reaches the view: there is no logout and no
                // error.
                if(!message.equals("Token is not valid"))
                {
                    view?.let { it.showError(message) }

                }
            }

        }).getPacks()
    }

    fun getPaymenturl(id:String,amount:Double,type:String,leadId:Int
                      ,redirectUrl:String,paymentSchedule:String,cancelUrl:String)
    {
        PlansPackslistManager(baseActivity,object :WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.let {
                    // The view gets null when the result is not a paymenturlResponse or has no
                    // checkoutUrl, so showPaymenturlsuccess has to handle a null URL.
                    it.showPaymenturlsuccess((result.result as? paymenturlResponse)?.checkoutUrl)

                }
            }

            // The failure state is set before the error is shown, so the view has already left its
            // pending state when the message appears.
            override fun onFail(message: String) {
                view?.let { it.showPaymenturlFailed() }
                view?.let { it.showError(message)}
            }

            override fun onSessionExpire(message: String) {
                // Runs for every expiry message, the invalid-token one included, while the error
                // text itself is skipped for that message.
                view?.let { it.showPaymenturlFailed() }
                if(!message.equals("Token is not valid"))
                {
                    view?.let { it.showError(message)}
                }

            }

        }).getPaymenturl(id,amount,type,leadId,redirectUrl,paymentSchedule,cancelUrl)
    }

    /**
     * Passes the selection straight to the view; the call is lost if no view is attached.
     */
    fun showDetails(position: Int,planid: Int?,price:String?) {
        view?.let { it.showDetails(position,planid,price) }
    }
    fun showPackDetails(position: Int,packid: Int?,price: String?) {
        view?.let { it.showPackDetails(position,packid,price) }
    }
}
