/*
 * Device and app details for a token request, where all fields are mutable and only platform is
 * non-null.
 */
package com.evvaza.zenbly.models

data class EzypaytokenRequest(
    var deviceID: String?,
    var platform: String,
    var os_version: String?,
    var app_version: String?,
    var device_model: String?,
    var identifier: String?
)
