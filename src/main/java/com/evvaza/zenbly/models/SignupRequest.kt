/*
 * Bundles a mobile number, a gym id and an OTP for signing up; all three may be null.
 */
package com.evvaza.zenbly.models

data class SignupRequest(var mobile: String?, var gym_id: Int?,var otp: Int?)
