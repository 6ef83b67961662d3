/*
 * Mutable request holding an email and a membership flag that is kept as a string.
 */
package com.evvaza.zenbly.models.user

data class EmailRequest(
    var email:String?,
  var is_member:String?
)
