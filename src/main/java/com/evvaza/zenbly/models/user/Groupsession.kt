/*
 * Holds the data array of a response as a list of GroupclassSlots, which is null if the key is
 * absent.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Groupsession {

    @SerializedName("data")
    @Expose
    val groupclasses_slots: List<GroupclassSlots>? = null


}
