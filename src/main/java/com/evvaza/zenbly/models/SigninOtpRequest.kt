/*
 * Pairs a mobile number with an OTP for signing in; both may be null.
 */
package com.evvaza.zenbly.models

data class SigninOtpRequest(var mobile: String?, var otp: Int?)
