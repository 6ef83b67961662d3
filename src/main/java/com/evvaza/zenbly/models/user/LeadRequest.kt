/*
 * Holds a lead's name, contact details, date of birth as a string and a member flag; every field
 * is mutable and nullable.
 */
package com.evvaza.zenbly.models.user

data class LeadRequest(var first_name: String?,
                       var last_name: String?,
                       var email: String?,
                       var mobile: String?,
                       var dob: String?,
                       var is_member: Boolean?) {
}
