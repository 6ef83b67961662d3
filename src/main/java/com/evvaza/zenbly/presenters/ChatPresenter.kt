/*
 * Posts a notification through ProfileManager using the values held in the presenter's public
 * fields. Callers set to, gymid, title, message and group_id before calling Sendnotification,
 * because the call reads them at that moment and passes unset fields as null. Success updates
 * nothing, while failure or expiry hides the loading indicator and shows the message.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ProfileManager

class ChatPresenter(baseActivity: BaseActivity):BasePresenter<ChatPresenter.ChatView>(baseActivity){
    var to: Int?=null
    var gymid: Int?=null
    var title: String?=null
    var message: String?=null
    var group_id: Int?=null

    interface ChatView : BasePresenter.BaseView
    {

    }
    fun Sendnotification()
    {
         ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
               view?.showError(message)
            }
        }).Sendnotification(gymid,to,title,message,group_id)
    }

}
