/*
 * Runs the group-session screen. It keeps the ids the screen chooses and turns each request into a
 * call on SessionManager or BookingManager. Every request builds a new manager with an anonymous
 * WebInterface.CallBack, and that callback reports the outcome to GroupsessionView. Results go
 * through safe calls on view, so they are dropped when no view is attached. The gym id is read
 * once from the stored profile, while slotId is read each time a session list is requested, so
 * setSlotId must run before getSession or getSessionbypage for the new value to be sent.
 */
package com.evvaza.zenbly.presenters

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.base.BasePresenter
import com.evvaza.zenbly.models.BookingResponse
import com.evvaza.zenbly.models.Crecheresponse
import com.evvaza.zenbly.models.user.GroupclassSlots
import com.evvaza.zenbly.models.user.Groupsession
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.BookingManager
import com.evvaza.zenbly.network.endpoints.SessionManager

class GroupsessionPresenter (baseActivity: BaseActivity) : BasePresenter<GroupsessionPresenter.GroupsessionView>(baseActivity ) {

    /**
     * Each request has a success method and a failure method here. slotsSelected,
     * showMemberprofile and showchat are only forwarded from the presenter.
     */
    interface GroupsessionView : BaseView {
        fun getSessiondata(data: Groupsession)
        fun sessiondataFailed()
        fun getMemberTrainerdatafailed()
        fun getSessiondatabypage(data: Groupsession)
        fun bookedsession(savemessage: BookingResponse)
        fun bookedsessionFailed()
        fun cancelsession()
        fun cancelsessionFailed()
        fun slotsSelected(it: GroupclassSlots, slotfilled: Boolean?, position: Int)
        fun showMemberprofile(memberid: Int?, membername: String?, position: Int)
        fun showchat(userid: Int?, membername: String?, imagepath: String?)
        fun crecheSuccess(id: Int?, data: Crecheresponse)
        fun crecheFailed(id: Int?, message: String)
    }

    /**
     * Of these fields, only slotId is read by a request in this class. The booking, cancel and
     * creche calls take their ids as parameters instead.
     */
    private var id : Int? = null
    private var creche_id : Int? = null
    private var gym_id : Int? = null
    private var session_id : Int? = null
    private var slotId : Int? = null
    /**
     * The gym id stays null when either the preference store or its profile is null.
     */
    init {
        gym_id = App.preference?.profile?.gymId
    }


    fun getSession_id(): Int? {
        return session_id
    }

    fun setSession_id(session_id: Int?) {
        this.session_id = session_id
    }
    fun getCreche_id(): Int? {
        return creche_id
    }

    fun setCreche_id(creche_id: Int?) {
        this.creche_id = creche_id
    }

    fun getGym_id(): Int? {
        return gym_id
    }

    fun setGym_id(gym_id: Int?) {
        this.gym_id = gym_id
    }

    fun getId(): Int? {
        return id
    }

    fun setId(id: Int?) {
        this.id = id
    }
    fun getSlotId(): Int? {
        return slotId
    }
    fun setSlotId(slotId: Int?) {
        this.slotId = slotId
    }

    /**
     * These three methods pass list-item events to the view unchanged, so adapters can reach the
     * screen through the presenter.
     */
    fun slotsSelected(it: GroupclassSlots, slotfilled: Boolean?, position: Int){
        view?.slotsSelected(it,slotfilled,position)
    }
    fun showMemberprofile(memberid: Int?, membername: String?, position: Int){
        view?.showMemberprofile(memberid,membername,position)
    }

    fun showchat(userid: Int?, membername: String?, imagepath: String?){
        view?.showchat(userid,membername,imagepath)
    }
    /**
     * On success the result is stored in App.preference.groupSession before the view receives it,
     * so later reads of that preference see the latest page loaded this way.
     */
    fun getSession(gymcategoryid : Int?, page : Int?){
        SessionManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                val result = result.result as Groupsession
                App.preference?.groupSession = result
                view?.getSessiondata(result)

            }

            override fun  onFail(message: String) {
                view?.showError(message)
                view?.sessiondataFailed()

            }


            // Only the exact text "Token is not valid" logs the user out through the activity. Any
            // other expired-session message is handled like a failed load.
            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid" ){
                    baseActivity?.logout()
                }else{
                    view?.sessiondataFailed()
                    view?.showError(message)
                }

            }

        }).getSession(gymcategoryid,page,slotId)
    }

    /**
     * This sends the same request as getSession, but each of its three outcomes hides the loading
     * indicator. The result is not cached, and failures call only showError, never
     * sessiondataFailed.
     */
    fun getSessionbypage(gymcategoryid : Int?, page : Int?){
        SessionManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.showLoading(false)
                val result = result.result as Groupsession
                view?.getSessiondatabypage(result)
                
            }

            override fun  onFail(message: String) {
                view?.showError(message)
                view?.showLoading(false)

            }


            override fun onSessionExpire(message: String) {
                view?.showLoading(false)
                if (message == "Token is not valid" ){
                    baseActivity?.logout()
                }else{

                    view?.showError(message)
                }

            }

        }).getSession(gymcategoryid,page,slotId)
    }

    /**
     * The parameters shadow the session_id and creche_id fields, so values stored through the
     * setters are used only if the caller passes them here.
     */
    fun getBooking(session_id : Int?, creche_id : Int?){
        BookingManager(baseActivity,object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                val result = result.result as BookingResponse
                view?.bookedsession(result)

            }

            override fun onFail(message: String) {
                view?.showError(message)
                view?.bookedsessionFailed()

            }


            // For the exact text "Token is not valid" this callback makes no view call at all.
            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.showError(message)
                    view?.bookedsessionFailed()
                }

            }
        }).getBooking(session_id, creche_id)

    }

    /**
     * This path and cancelBooking both end in cancelsession or cancelsessionFailed, so the view
     * gets the same callbacks from either request.
     */
    fun cancelPTBooking(id: Int?) {
        BookingManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.cancelsession()

            }

            override fun  onFail(message: String) {
                view?.showError(message)
                view?.cancelsessionFailed()

            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid"){
                    view?.showError(message)
                    view?.cancelsessionFailed()
                }
            }


        }).cancelPTBooking(id)
    }

    /**
     * waive_fee is passed unchanged to BookingManager with the booking id.
     */
    fun cancelBooking(id: Int?,waive_fee:Boolean){
        BookingManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                view?.cancelsession()

            }

            override fun  onFail(message: String) {
                view?.showError(message)
                view?.cancelsessionFailed()

            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid"){
                    view?.showError(message)
                    view?.cancelsessionFailed()
                }

            }


        }).cancelBooking(id,waive_fee)
    }

    /**
     * The requested id is echoed into both crecheSuccess and crecheFailed, so the view can match
     * each answer to the row that asked for it. Failures go to crecheFailed rather than showError.
     */
    fun getCreche(id: Int?) {
        BookingManager(baseActivity,object : WebInterface.CallBack{
            override fun onSuccess(result: APIResult<*>) {
                val result = result.result as Crecheresponse
                view?.crecheSuccess(id,result)
            }

            override fun onFail(message: String) {
                view?.crecheFailed(id,message)
            }

            override fun onSessionExpire(message: String) {
                if (message != "Token is not valid") {
                    view?.crecheFailed(id,message)
                }
            }
        }).getCreche(id)
    }

}
