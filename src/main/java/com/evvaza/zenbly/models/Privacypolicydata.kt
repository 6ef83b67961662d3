/*
 * Holds the privacy policy URL read from the JSON key privacy_policy_url; it is null when the key
 * is absent.
 */
package com.evvaza.zenbly.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Privacypolicydata {

    @SerializedName("privacy_policy_url")
    @Expose
    var privacy_policy_url: String? = null


}
