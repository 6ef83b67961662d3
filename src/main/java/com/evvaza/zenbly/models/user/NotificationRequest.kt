/*
 * Request body that addresses a notification to a recipient, with a gym id and a group id.
 */
package com.evvaza.zenbly.models.user

data class NotificationRequest(
        var gym_id: Int?,
        var to: Int?,
        var title: String?,
        var message: String?,
        var group_id: Int?
)
