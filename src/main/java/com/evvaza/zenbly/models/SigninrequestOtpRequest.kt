/*
 * Carries only the mobile number for a sign-in OTP request.
 */
package com.evvaza.zenbly.models

data class SigninrequestOtpRequest(var mobile: String?)
