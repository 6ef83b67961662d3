/*
 * Gson-mapped profile record: each nullable property is filled from the JSON key named in its
 * @SerializedName, and keys missing from the payload leave the property null. The nested "gym" and
 * "user" objects are parsed into Gym and User, and toString turns the whole object back into JSON.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("SpellCheckingInspection")
class ProfileModel {

    override fun toString(): String = Gson().toJson(this)

    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("profile_picture")
    @Expose
    var profile_Picture: String? = null


    @SerializedName("bio")
    @Expose
    var bio: String? = null

    @SerializedName("location")
    @Expose
    var location: String? = null




    @SerializedName("sessions_count")
    @Expose
    var sessions_count: Int? = null

    @SerializedName("training_count")
    @Expose
    var training_count: Int? = null




    /**
     * Read from the JSON key "name", not "userName".
     */
    @SerializedName("name")
    @Expose
    var userName: String? = null

    @SerializedName("gym_id")
    @Expose
    var gymId: Int? = null

    @SerializedName("staff_id")
    @Expose
    var staffId: Int? = null


    /**
     * The three privacy flags are Booleans here, while Trainerdata reads the same keys as Int.
     */
    @SerializedName("privacy_profile_page")
    @Expose
    var privacy_Profile_page: Boolean? = null

    @SerializedName("privacy_follow_list")
    @Expose
    var privacy_Follow_list: Boolean? = null

    @SerializedName("privacy_activities")
    @Expose
    var privacy_Activities: Boolean? = null


    @SerializedName("followersCount")
    @Expose
    var followersCount: Int? = null

    @SerializedName("followingCount")
    @Expose
    var followingCount: Int? = null

    @SerializedName("weight")
    @Expose
    var weight: String? = null


    @SerializedName("gym")
    @Expose
    var gym: Gym? = null

    @SerializedName("user")
    @Expose
    var user: User? = null

    @SerializedName("user_id")
    @Expose
    var userId: Int? = null

    @SerializedName("ezidebit_payment_method")
    @Expose
    var ezidebit_Paymentmethod: String? = null

    @SerializedName("ezidebit_customer_reference")
    @Expose
    var ezidebit_Customerreference: String? = null

    @SerializedName("ezypay_payment_method")
    @Expose
    var ezypay_Paymentmethod: String? = null
}
