/*
 * Fetches chat data for a message list screen and routes each result to the attached view. Every
 * fetch builds a fresh ProfileManager with an anonymous WebInterface.CallBack and then calls the
 * matching request method. The callback casts result.result to the expected model and hands it to
 * the view. Failures show the message, and a session-expiry message equal to "Token is not valid"
 * logs the activity out instead of showing an error. showChat and showGroupDetail only forward
 * navigation to the view, and every view call is skipped when view is null.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.AllChatGroups
import com.evvaza.zenbly.models.user.AllMessages
import com.evvaza.zenbly.models.user.ContactlistModel
import com.evvaza.zenbly.models.user.MessagelistModel
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.ProfileManager

class MessagelistFragmentPresenter(baseActivity: BaseActivity?) : BasePresenter<MessagelistFragmentPresenter.MessagelistFragmentView>(baseActivity) {

    interface MessagelistFragmentView : BaseView {
        fun showChatlist(data: List<MessagelistModel>)
        fun showallChatlist(data:AllMessages?)
        fun getAllchatgroups(data:List<AllChatGroups>)
        fun showContactlist(data: List<ContactlistModel>)
        fun showchat(memberId: Int?,selectedusername: String?,profilepicture: String?)
        fun showGroupDetail(groupID: Int?,groupName: String?)

        fun showChatlistFailed()
    }

    /*Open selected chat*/
    fun showChat(memberId: Int?, selectedusername: String?, profilepicture: String?) {
        view?.showchat(memberId,selectedusername,profilepicture)
    }

    /*Open selected group detail*/
    fun showGroupDetail(groupID: Int?, groupName: String?) {
        view?.showGroupDetail(groupID,groupName)
    }

    /*Get chatlist*/
    fun showChatlist() {

        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // A result that is not a List yields an empty list, so the view still gets a call.
                // Because of type erasure the cast checks only List, not the element type.
                var data = result.result as? List<MessagelistModel> ?: listOf()
                view?.showChatlist(data)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                // A failure reports both the message and the failed state. Session expiry with any
                // other message does the same below.
                view?.showChatlistFailed()
            }

            override fun onSessionExpire(message: String) {
                // Only this exact text triggers logout; any other session-expiry message is
                // treated like a failure.
                if (message.equals("Token is not valid"))
                    baseActivity?.logout()
                else {
                    view?.showError(message)
                    view?.showChatlistFailed()
                }
            }
        }).showChatlist()
    }
    /*Get chat contact list*/
    fun showChatcontactlist(searchname: String? = "") {

        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                var data = result.result as? List<ContactlistModel> ?: listOf()
                // The contact list is cached in preferences before it is displayed, including an
                // empty list when the result is not a List.
                App.preference?.setContactlist(data)
                view?.showContactlist(data)
            }
            override fun onFail(message: String) {
                // Both error paths here turn the loading indicator off before reporting.
                view?.showLoading(false)
                view?.showError(message)
            }
            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message.equals("Token is not valid"))
                    baseActivity?.logout()
                else
                    view?.showError(message)
            }
        }).showChatcontactlist(searchname.toString())
    }

    fun getAllGroups(searchname: String? = "") {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // Unlike the other fetches, this is a plain cast, so a non-List result throws
                // ClassCastException inside the callback rather than falling back to an empty
                // list.
                val data = result.result as List<AllChatGroups>
                view?.getAllchatgroups(data)
            }
            override fun onFail(message: String) {
                view?.showError(message)
            }
            override fun onSessionExpire(message: String) {
                if (message.equals("Token is not valid"))
                    baseActivity?.logout()
                else
                view?.showError(message)
            }
        }).getAllGroups(searchname.toString())
    }

    fun showAllChats() {

        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // A result of another type gives null, which showallChatlist must accept.
                val data =result.result as? AllMessages
                view?.showallChatlist(data)
            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.showChatlistFailed()
            }

            override fun onSessionExpire(message: String) {
                if (message.equals("Token is not valid"))
                    baseActivity?.logout()
                else {
                    view?.showError(message)
                    view?.showChatlistFailed()
                }
            }
        }).showAllChats()
    }
}
