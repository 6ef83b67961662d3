/*
 * Carries the three privacy flags, named like the matching JSON keys in ProfileModel.
 */
package com.evvaza.zenbly.models.user

data class UpdatepolicyRequest(
        var privacy_profile_page: Boolean?,
        var privacy_follow_list: Boolean?,
        var privacy_activities: Boolean?
)
