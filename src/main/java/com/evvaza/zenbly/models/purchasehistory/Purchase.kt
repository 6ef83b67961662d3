/*
 * Holds one purchase-history entry that Gson parses from JSON. Every property is nullable and
 * starts as null, so a key missing from the JSON leaves that property null instead of failing the
 * parse.
 */
package com.evvaza.zenbly.models.purchasehistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Purchase {
    @SerializedName("id")
    @Expose
    var id: Int?=null

    @SerializedName("product_name")
    @Expose
    var product_name: String?=null

    @SerializedName("payment_method")
    @Expose
    var payment_method: String?=null

    @SerializedName("is_refunded")
    @Expose
    var is_refunded: Boolean?=null

    @SerializedName("is_still_processing")
    @Expose
    var is_still_processing: Boolean?=null

    /**
     * Filled from the JSON key sub_total rather than a key that matches the property name, and the
     * amount is kept as a String.
     */
    @SerializedName("sub_total")
    @Expose
    var product_price: String?=null

    @SerializedName("is_successful")
    @Expose
    var is_successful: Boolean?=null

    @SerializedName("transaction_status")
    @Expose
    var transaction_status: String?=null

    @SerializedName("ezypay_payment_id")
    @Expose
    var ezypay_payment_id: String?=null

    @SerializedName("created_at")
    @Expose
    var created_at: String?=null

    @SerializedName("ezypay_is_payment_method_invalid")
    @Expose
    var ezypay_is_payment_method_invalid: Boolean?=null


}
