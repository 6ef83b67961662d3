/*
 * Loads the blocked-contacts list and unblocks single members through BlockManager, reporting each
 * outcome to a BlockedcontactsView. Row clicks enter through unblockclicked, which only hands the
 * member id and position back to the view. Both requests share one session rule: the message
 * "Token is not valid" logs the user out, and any other expired-session message is shown like an
 * ordinary failure.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.BlockModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.BlockManager

class BlockedcontactsPresenter(baseActivity: BaseActivity):BasePresenter<BlockedcontactsPresenter.BlockedcontactsView>(baseActivity){
    var id: Int?=null
    interface BlockedcontactsView:BasePresenter.BaseView
    {
        fun blocklistSuccess(data : List<BlockModel>)
        fun blocklistFailed()
        fun blockUnblockSuccess()
        fun blockUnblockFailed()
        fun unblockclicked(memberid:Int,position: Int)

    }
    /**
     * Only forwards the click to the view; no request is made here.
     */
    fun unblockclicked(memberid: Int,position: Int){
        view?.unblockclicked(memberid,position)
    }
    fun getBlockedlist()
    {
        BlockManager(baseActivity,object : WebInterface.CallBack
        {
            override fun onSuccess(result: APIResult<*>) {
                // The cast checks only that the result is a List, since the element type is erased
                // at runtime, so a list of another type fails only when its elements are read.
                val data:List<BlockModel> = result.result as List<BlockModel>
                view?.blocklistSuccess(data)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.blocklistFailed()
            }

            override fun onSessionExpire(message: String) {
                // equals is exact and case-sensitive, so a differently worded expiry message falls
                // to the else branch and the user stays logged in.
                if(message.equals("Token is not valid")){
                    baseActivity?.logout()
                }else{
                    view?.blocklistFailed()
                    view?.showError(message)
                }
            }
        }).getBlockedlist()
    }
    fun blockorUnblockmember(memberid: Int)
    {
        BlockManager(baseActivity,object : WebInterface.CallBack
        {
            override fun onSuccess(result: APIResult<*>) {
                view?.blockUnblockSuccess()
                showToast("Contact Successfully Unblocked")

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.blockUnblockFailed()
            }

            override fun onSessionExpire(message: String) {
                if(message.equals("Token is not valid")){
                    baseActivity?.logout()
                }else{
                    view?.blockUnblockFailed()
                    view?.showError(message)
                }
            }
        }).blockorUnblockmember(memberid)
    }



}
