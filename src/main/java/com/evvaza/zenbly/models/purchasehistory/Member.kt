/*
 * Holds one member record parsed from JSON by Gson, with each property bound to its snake_case key
 * through @SerializedName. It has no behaviour of its own: dates, amounts, identifiers and body
 * measures stay as the strings received, with no parsing here.
 */
package com.evvaza.zenbly.models.purchasehistory

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Gson builds this without calling the constructor. A key absent
 * from the JSON therefore leaves an Int at 0, a Boolean at false and a String at null, even though
 * every type is declared non-null. Equality, hashCode and copy cover all 27 properties.
 */
data class Member(

    @SerializedName("id")
    val id: Int,

    @SerializedName("gym_id")
    val gym_id: Int,

    @SerializedName("user_id")
    val user_id: Int,

    @SerializedName("lead_id")
    val lead_id: Int,

    @SerializedName("staff_id")
    val staff_id: Int,

    @SerializedName("is_completed")
    val is_completed: Boolean,

    @SerializedName("is_trial")
    val is_trial: Boolean,

    @SerializedName("source")
    val source: String,

    @SerializedName("trainer_id")
    val trainer_id: String,

    @SerializedName("ezidebit_customer_reference")
    val ezidebit_customer_reference: String,

    @SerializedName("ezidebit_customer_id")
    val ezidebit_customer_id: String,

    @SerializedName("ezidebit_is_active")
    val ezidebit_is_active: Boolean,

    @SerializedName("ezypay_customer_id")
    val ezypay_customer_id: String,

    @SerializedName("ezypay_payment_method_id")
    val ezypay_payment_method_id: String,

    @SerializedName("ezypay_payment_method")
    val ezypay_payment_method: String,

    @SerializedName("ezypay_is_active")
    val ezypay_is_active: Boolean,

    @SerializedName("ezidebit_payment_method")
    val ezidebit_payment_method: String,

    @SerializedName("weight")
    val weight: String,

    @SerializedName("height")
    val height: String,

    @SerializedName("bmi")
    val bmi: String,

    @SerializedName("amount_paid")
    val amount_paid: String,

    @SerializedName("category")
    val category: String,

    @SerializedName("plan_id")
    val plan_id: String,

    @SerializedName("plan_expiry_date")
    val plan_expiry_date: String,

    @SerializedName("is_active")
    val is_active: Boolean,

    @SerializedName("created_at")
    val created_at: String,

    @SerializedName("updated_at")
    val updated_at: String


)
