/*
 * Holds one plan purchase from the member's history, filled by Gson through the @SerializedName
 * keys and shaped field for field like Pack, with gym_plan_id and gym_plan in place of the pack
 * ones. Expiry and timestamp values are kept as unparsed strings.
 */
package com.evvaza.zenbly.models.purchasehistory

import com.google.gson.annotations.SerializedName

/**
 * gym_plan alone may be null when the JSON omits or nulls it, so callers must check it before use;
 * equals, hashCode and copy() from the data class include all sixteen properties.
 */
data class Plan(
    @SerializedName("id")
    val id: Int,
    @SerializedName("gym_plan_id")
    val gym_plan_id: Int,
    @SerializedName("member_id")
    val member_id: Int,
    @SerializedName("payment_schedule")
    val payment_schedule: String,
    @SerializedName("initial_amount")
    val initial_amount: Int,
    @SerializedName("scheduled_amount")
    val scheduled_amount: Int,
    @SerializedName("plan_expiry_date")
    val plan_expiry_date: String,
    @SerializedName("next_expiry_date")
    val next_expiry_date: String,
    @SerializedName("is_active")
    val is_active: Boolean,
    @SerializedName("is_suspended")
    val is_suspended: Boolean,
    @SerializedName("created_at")
    val created_at: String,
    @SerializedName("updated_at")
    val updated_at: String,
    @SerializedName("member_transaction_id")
    val member_transaction_id: String,
    @SerializedName("member_transaction")
    val member_transaction: String,
    @SerializedName("member")
    val member: Member,
    @SerializedName("gym_plan")
    val gym_plan: Gym_plan?
)
