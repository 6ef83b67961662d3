/*
 * Fetches all group sessions through SessionManager, optionally filtered by a search name, and
 * passes the resulting AllGroupsession to a ClassroupsessionView. Selecting a category only
 * forwards its id, name and image type back to the view through showSessionDetail. Failures and
 * expired sessions both just show the message.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.user.AllGroupsession
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.SessionManager

class ClassgroupsPresenter(baseActivity: BaseActivity):BasePresenter<ClassgroupsPresenter.ClassroupsessionView>(baseActivity) {

fun showSessionDetail(categoryID:Int?,categoryname:String?,imagetype:Int?)
{
    view?.showSessionDetail(categoryID,categoryname,imagetype)
}

    /**
     * toString on a nullable String yields the text "null" for null, so an explicit null argument
     * is sent as that four-letter word rather than as an absent value.
     */
    fun getAllSession(searchname: String? = "")

    {
        SessionManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The cast is unchecked, so a result of any other type throws ClassCastException
                // inside onSuccess.
                val data:AllGroupsession=result.result as AllGroupsession
                view?.getAllSessiondata(data)

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                view?.showError(message)
            }
        }).getAllSession(searchname.toString())
    }


    interface ClassroupsessionView : BasePresenter.BaseView
    {
        fun getAllSessiondata(data: AllGroupsession)
        fun showSessionDetail(categoryID:Int?,categoryname: String?,imagetype: Int?)
    }



}
