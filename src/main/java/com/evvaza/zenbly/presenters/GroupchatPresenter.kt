/*
 * Loads the members of a group chat page by page and lets the user leave a group, both through
 * ProfileManager requests. getchatgroupMembers passes groupid and page through unchanged, even
 * when null, and hands the result to the view as GroupchatMembers. Failures show the error and
 * call memberdataFailed. leaveGroup gives the view no feedback at all; only an expiry with the
 * exact token message has an effect, which is to log out.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.GroupchatMembers
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ProfileManager

class GroupchatPresenter(baseActivity: BaseActivity?) : BasePresenter<GroupchatPresenter.GroupchatView>(baseActivity) {
    interface GroupchatView : BasePresenter.BaseView{
        fun getMemberdata(data: GroupchatMembers)
        fun memberdataFailed()
    }
    fun getchatgroupMembers(groupid: Int?,page: Int?) {
        ProfileManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                // The result must be a GroupchatMembers, or this cast throws ClassCastException.
                val members=result.result as GroupchatMembers
                view?.getMemberdata(members)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.memberdataFailed()

            }

            override fun onSessionExpire(message: String) {
                // Only this exact message logs out; any other expiry is reported like a failure.
                if(message.equals("Token is not valid")){
                    baseActivity?.logout()
                }
                else{
                    view?.memberdataFailed()
                    view?.showError(message)
                }            }
        }).getchatgroupMembers(groupid,page)
    }
   /**
    * Nothing here refreshes the member list or tells the view when leaving has finished.
    */
   fun leaveGroup(groupid: Int?)
   {
       ProfileManager(baseActivity,object : WebInterface.CallBack{
           override fun onSuccess(result: APIResult<*>) {
               // The result of leaving a group is not shown
           }

           override fun onFail(message: String) {
               // Failures are ignored
           }

           override fun onSessionExpire(message: String) {
               // Expiry messages other than this exact text are dropped without any effect.
               if(message.equals("Token is not valid")){
                   baseActivity?.logout()
               }
           }
       }).leaveGroup(groupid)

   }
}
