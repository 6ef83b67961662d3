/*
 * Request whose only field is a nullable profile_picture string.
 */
package com.evvaza.zenbly.models

data class EditProfileRequest(val profile_picture: String?)
