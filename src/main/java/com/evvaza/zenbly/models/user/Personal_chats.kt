/*
 * Holds one chat row: a user's id, name and picture, the last message with its timestamp text, and
 * two boolean flags. Every field starts as null, so a key missing from the JSON leaves its field
 * null.
 */
package com.evvaza.zenbly.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Personal_chats {
      @Expose @SerializedName("last_message") var last_Message: String?      = null
      /**
       * The JSON key "last_message_created_at" is stored here under the name time.
       */
      @Expose @SerializedName("last_message_created_at") var time: String?         = null
      @Expose @SerializedName("my_message") var my_message: Boolean?        = null
      @Expose @SerializedName("first_name") var first_name: String?         = null
      @Expose @SerializedName("last_name") var last_name: String?          = null
      @Expose @SerializedName("profile_picture") var profile_picture: String?      = null
      /**
       * The JSON key "id" is stored under the name userId.
       */
      @Expose @SerializedName("id") var userId: Int?                     = null
      @Expose @SerializedName("received_status") var received_status: Boolean?   = null
}
