/*
 * Calls the APIs.Auth endpoints for login, password reset and password change, queuing each call
 * asynchronously through ZenblyCallback. Login and reset results are written to App.preference,
 * while the change result is ignored.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.LoginRequest
import com.evvaza.zenbly.models.changePasswordRequest
import com.evvaza.zenbly.models.resetpasswordRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

class LoginManager(activity: BaseActivity? = null, back: CallBack? = null) : WebInterface(activity, back) {
    fun login(email: String, password: String) {
        val call =
            APIClient.retrofit?.create(APIs.Auth::class.java)
                ?.login(LoginRequest(email, password))
        call?.enqueue(ZenblyCallback {
            if (it != null) {
                // The token is saved for later requests, and a null response keeps whatever token
                // was stored before.
                App.preference?.accessToken = it.token
            }
        })
    }
    fun resetpassword(email: String) {
        val call =
            APIClient.retrofit?.create(APIs.Auth::class.java)
                ?.resetpassword(resetpasswordRequest(email))
        call?.enqueue(ZenblyCallback {
            if (it != null) {
                // Only the server's message text is kept as the reset status.
                App.preference?.passwordResetstatus = it.message
            }
        })
    }

    fun changePassword(newpass: String, oldpass: String) {
        // The request body gets the profile's gymId and userId, which may be null. The two
        // trailing arguments fall back to 1 when the profile or its ids are missing, and newpass
        // is passed before oldpass.
        val call = APIClient.retrofit?.create(APIs.Auth::class.java)
                ?.changePassword(changePasswordRequest(newpass ,oldpass, App.preference?.profile?.gymId,
                        App.preference?.profile?.userId),
                        App.preference?.profile?.userId ?: 1, App.preference?.profile?.gymId?: 1)
        // The empty callback discards the response, so nothing is stored after a password change.
        call?.enqueue(ZenblyCallback {

        })
    }
}
