/*
 * Holds environment settings as mutable top-level values that getEnvironment overwrites with
 * production values and packs into an EnvironmentModel. Kotlin initializes a file's top-level
 * properties together and in order, so touching any of them runs getEnvironment through the
 * initializer of environment, which replaces the initial values.
 */
package com.evvaza.zenbly.utils

import com.evvaza.zenbly.models.user.EnvironmentModel

var Ezidebit_domain = ""
var domain = ""
var chat_collection = ""
var groupchat_collection = ""
var aws_bucketname = "<AWS_BUCKET_NAME_DEV>"
var cognito_poolid = "<COGNITO_POOL_ID_DEV>"
var share_url = ""

fun getEnvironment(): EnvironmentModel {

    Ezidebit_domain = "https://widget.ezidebit.com."
    domain = "https://app.studio.example/"
    chat_collection = "production_userMessages"
    groupchat_collection = "production_groupMessages"
    aws_bucketname = "<AWS_BUCKET_NAME_PROD>"
    cognito_poolid = "<COGNITO_POOL_ID_PROD>"
    share_url = "https://api.studio.example/api/feeds/"

    return EnvironmentModel(
        Ezidebit_domain,
        domain,
        chat_collection,
        groupchat_collection,
        aws_bucketname,
        cognito_poolid,
        share_url
    )
}
fun getdomain():String{
    return "prod"
}

@get:JvmName("environmentValue")
val environment: EnvironmentModel = getEnvironment()
