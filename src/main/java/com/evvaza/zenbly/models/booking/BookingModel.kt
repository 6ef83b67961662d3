/*
 * Holds one booking decoded by Gson from JSON, tying a session to a member by numeric ids, with
 * confirmed and active flags.
 */
package com.evvaza.zenbly.models.booking

import com.google.gson.annotations.SerializedName

data class BookingModel(

	@field:SerializedName("is_confirmed")
	val is_confirmed: Boolean,

	@field:SerializedName("is_active")
	val is_active: Boolean,

	@field:SerializedName("id")
	val id: Int,

	@field:SerializedName("session_id")
	val session_id: Int,

	@field:SerializedName("member_id")
	val member_id: Int,

	@field:SerializedName("updated_at")
	val updated_at: String,

	@field:SerializedName("created_at")
	val created_at: String,

)
