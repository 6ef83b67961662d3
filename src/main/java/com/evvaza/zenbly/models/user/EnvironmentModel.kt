/*
 * Environment settings: domains, chat collection names, a storage bucket, a Cognito pool id and a
 * share URL, each nullable.
 */
package com.evvaza.zenbly.models.user

data class EnvironmentModel(
    val ezidebit_domain:String?,
    val domain: String?,
    val chatcollection_name : String?,
    val groupchatcollection_name : String?,
    val bucket_name : String?,
    val cognito_poolid : String?,
    val share_url : String?,
)
