/*
 * Gson-parsed page of purchases. The JSON data array fills purchaselist, and its private setter
 * lets outside code read but not reassign it.
 */
package com.evvaza.zenbly.models.purchasehistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseHistoryModel {
    @SerializedName("data")
    @Expose
    var purchaselist: List<Purchase>?= null
        private set

    @SerializedName("current_page")
    @Expose
    var current_page: Int?=null
}
