/*
 * Gson model for a staff entry: its own id plus a nested user object with an id, first and last
 * names and a profile picture string.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Staff {
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("user")
    @Expose
    var user: User? = null

    /**
     * Its id comes from the nested user object, so it is separate from Staff.id and need not match
     * it.
     */
    class User {
        @SerializedName("id")
        @Expose
        var id: Int? = null

        @SerializedName("first_name")
        @Expose
        var first_name: String? = null

        @SerializedName("last_name")
        @Expose
        var last_name: String? = null

        @SerializedName("profile_picture")
        @Expose
        var profile_picture: String? = null
    }
}
