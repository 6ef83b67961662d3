/*
 * Maps gym_category_id and name from JSON into a nullable id and name pair.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.SerializedName

data class groupclasses(

    @SerializedName("gym_category_id")
    val gym_category_id: Int?,

    @SerializedName("name")
    val name: String?
)
