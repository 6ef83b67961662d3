/*
 * Response extending DefaultResponse with a non-null EditProfileModel data field.
 */
package com.evvaza.zenbly.models

import com.evvaza.zenbly.models.user.EditProfileModel

data class EditProfileResponse(val data: EditProfileModel): DefaultResponse()
