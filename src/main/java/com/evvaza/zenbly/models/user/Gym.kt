/*
 * Holds a gym's name, payment method, digital key string and future booking limit in days; Gson
 * reads each field and leaves it null when its key is missing.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Gym {


    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("payment_method")
    @Expose
    var payment_Method: String? = null

    @SerializedName("ezidebit_digital_key")
    @Expose
    var ezidebit_Digital_key: String? = null

    @SerializedName("future_booking_limit_in_days")
    @Expose
    var future_Booking_limit_in_days: Int? = null

}
