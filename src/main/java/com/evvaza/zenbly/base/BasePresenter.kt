/*
 * Base presenter that holds a nullable view and runs shared member network calls through
 * ProfileManager and MemberManager. fetchProfile resets a preference flag, notifies the view, then
 * chains into getInitialHomedata, which caches the returned Member and its upcomings and
 * suggestions in App.preference before handing it to the view. Every callback reaches the view
 * through view?., so results that arrive after detachView are dropped. A "Token is not valid"
 * message leads to logout() or clear() on baseActivity, and any other message goes to showError.
 */
package com.evvaza.zenbly.base

import android.os.Build
import android.widget.Toast
import com.evvaza.zenbly.models.user.Member
import com.evvaza.zenbly.network.APIResult
import com.evvaza.zenbly.network.WebInterface
import com.evvaza.zenbly.network.endpoints.MemberManager
import com.evvaza.zenbly.network.endpoints.ProfileManager

/**
 * baseActivity is nullable and serves as the context for toasts and managers and as the target of
 * logout/clear.
 */
abstract class BasePresenter<V : BasePresenter.BaseView>(val baseActivity: BaseActivity?) {

    interface BaseView {
        fun showError(message: String)
        fun showLoading(show: Boolean)
        fun onProfileUpdated()
        fun homedata(home: Member)
        fun showpopup()
        fun latesthealthdata()
        fun showupcomingsuggestion()
        /**
         * Has an empty default body, so only views that need it override it.
         */
        fun yesclicked(sessionId: Int?, gymId: Int?) {}
    }

    var view: V? = null
        protected set

    /**
     * The view is set before onAttach runs, so subclass hooks can already use it.
     */
    fun attachView(view: V) {
        this.view = view
        onAttach()
    }

    /**
     * The view is cleared before onDetach, so it is already null inside that hook.
     */
    fun detachView() {
        this.view = null
        onDetach()
    }

    open fun onAttach() {}
    open fun onDetach() {

    }

    fun showToast(message: String) {
        Toast.makeText(baseActivity, message, Toast.LENGTH_LONG).show()
    }

    fun fetchProfile() {
        ProfileManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // On success the steps run in order: reset the flag, call the overridable hook,
                // then request home data. Profile and home data therefore load one after the
                // other.
                App.preference?.health_status = "0"
                onProfileUpdated()
                getInitialHomedata()
            }

            override fun onFail(message: String) {
                view?.showLoading(false)
                // For this message, logout_status false leads to logout() and anything else to
                // clear(). Unlike onSessionExpire, onFail first hides the loading indicator.
                if (message == "Token is not valid") {

                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }

                } else {
                    view?.showError(message)
                }
            }

            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {

                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }

                } else {
                    view?.showError(message)
                }
            }
        }).getProfile()
    }

    fun getInitialHomedata() {
        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {
                // The result is cast straight to Member, and the preferences are filled before
                // view.homedata is called.
                val member = result.result as Member
                App.preference?.memberHomedata = member
                App.preference?.upcoming = member.upcomings
                App.preference?.suggestions = member.suggestions

                view?.homedata(member)
            }

            // Unlike fetchProfile, a failure here neither hides loading nor checks for the token
            // message.
            override fun onFail(message: String) {
                view?.showError(message)
            }

            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {

                    if (App.preference?.logout_status?.equals(false)!!) {
                        baseActivity?.logout()
                    } else {
                        baseActivity?.clear()
                    }

                } else {
                    view?.showError(message)
                }
            }
        }).getHomedata()
    }

    fun registerDevice() {
        // Without a stored FCM token a single space is sent, and a null release or model becomes
        // an empty string.
        val token = App.preference?.fcmToken ?: " "
        var deviceVersion = Build.VERSION.RELEASE
        if (deviceVersion == null) {
            deviceVersion = ""
        }

        var model = Build.MODEL
        if (model == null) {
            model = ""
        }

        MemberManager(baseActivity, object : WebInterface.CallBack {
            override fun onSuccess(result: APIResult<*>) {

            }

            override fun onFail(message: String) {
                view?.showError(message)
            }

            // This expiry path always calls logout() and never checks logout_status.
            override fun onSessionExpire(message: String) {
                if (message == "Token is not valid") {
                    baseActivity?.logout()
                } else {
                    view?.showError(message)
                }
            }
        }).registerdevice(
            token,
            "android",
            deviceVersion,
            "v2.5.0.0.1 ",
            model,
            "0"
        )
    }

    /**
     * Subclasses can override this to react to a profile refresh and call super to still notify
     * the view.
     */
    protected open fun onProfileUpdated() {
        view?.onProfileUpdated()
    }
}
