/*
 * Sends signup and sign-in requests to the server without waiting for replies. Each method wraps
 * its arguments in a request model, creates an Auth or Signup service from the shared Retrofit
 * instance, and enqueues the call. The lambdas given to ZenblyCallback are empty, so this class
 * does nothing with results itself. No state is kept between calls, so steps such as requesting an
 * OTP and then signing in with it are ordered by the caller.
 */
package com.evvaza.zenbly.network.endpoints

import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.ContactRequest
import com.evvaza.zenbly.models.SigninOtpRequest
import com.evvaza.zenbly.models.SigninrequestOtpRequest
import com.evvaza.zenbly.models.SignupRequest
import com.evvaza.zenbly.models.user.EmailRequest
import com.evvaza.zenbly.models.user.LeadRequest
import com.evvaza.zenbly.models.user.MobilenumberRequest
import com.evvaza.zenbly.models.user.PasswordRequest
import com.evvaza.zenbly.network.APIClient
import com.evvaza.zenbly.network.APIs
import com.evvaza.zenbly.network.WebInterface

/**
 * Both constructor arguments default to null and go straight to WebInterface; the class keeps no
 * fields of its own.
 */
class SignupManager(activity: BaseActivity? = null, back: WebInterface.CallBack? = null):WebInterface(activity, back) {

    fun getOTP(mobile :String) {
        // If APIClient.retrofit is null, the safe calls skip the request silently, and no callback
        // runs; the same holds in every method here.
        APIClient.retrofit?.create(APIs.Auth::class.java)?.getOTP(ContactRequest(mobile))?.enqueue(ZenblyCallback { result ->})
    }

    fun signwithOTP(mobilenumber :String, otpvalue :Int) {
        APIClient.retrofit?.create(APIs.Auth::class.java)?.signwithOTP(SigninOtpRequest(mobilenumber,otpvalue))?.enqueue(ZenblyCallback { result ->})
    }

    fun getSignupUrl(mobilenumber :String, gymid : Int,otp :Int) {
        APIClient.retrofit?.create(APIs.Signup::class.java)?.getSignupUrl(SignupRequest(mobilenumber,gymid,otp))?.enqueue(ZenblyCallback { result ->})
    }

    fun getGymid(gymid :Int) {
        APIClient.retrofit?.create(APIs.Signup::class.java)?.getGymid(gymid)?.enqueue(ZenblyCallback { result ->})
    }

    fun createLead(firstname :String?, lastname :String?,email :String?,mobile :String?,dob: String,member: Boolean) {
        // The gym id is read from App.preference at call time; when the preference or its gymid is
        // null, an empty string is sent instead. savePassword does the same.
        APIClient.retrofit?.create(APIs.Signup::class.java)?.createLead(LeadRequest(firstname, lastname,email,mobile,dob,member),App.preference?.gymid?:"")?.enqueue(ZenblyCallback { result ->})
    }

    fun savePassword(leadId: Int?,password: String?) {
        APIClient.retrofit?.create(APIs.Signup::class.java)?.savePassword(PasswordRequest(leadId, password),App.preference?.gymid?:"")?.enqueue(ZenblyCallback { result ->})
    }

    fun validateEmail(email :String?) {
        // The second EmailRequest field is always "0" here.
        APIClient.retrofit?.create(APIs.Signup::class.java)?.validateEmail(EmailRequest(email,"0"))?.enqueue(ZenblyCallback { result ->})
    }

    fun validateMobilenumber(mobileno :String?) {
        // The second MobilenumberRequest field is always true here.
        APIClient.retrofit?.create(APIs.Signup::class.java)?.validateMobilenumber(MobilenumberRequest(mobileno, true))?.enqueue(ZenblyCallback { result ->})
    }

    /**
     * Uses a different endpoint and request type from getOTP, though both take only the mobile
     * string.
     */
    fun getLoginOTP(mobile :String) {
        APIClient.retrofit?.create(APIs.Auth::class.java)?.getLoginOTP(SigninrequestOtpRequest(mobile))?.enqueue(ZenblyCallback { result ->})
    }

}
