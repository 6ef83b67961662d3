/*
 * Plain class, so two instances are equal only if they are the same object; Gson fills
 * availability and creche_id and leaves null any key the JSON omits.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Crecheresponse {

    @Expose
    @SerializedName("availability")
    var availability: Boolean? = null

    @Expose
    @SerializedName("creche_id")
    var creche_id: Int? = null
}
