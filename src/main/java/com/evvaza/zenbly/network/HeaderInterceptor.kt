/*
 * Adds a JSON content type, a bearer token, a UTC offset and the stored profile's gym id, or an
 * empty value when absent, as headers to each request it intercepts before passing it on.
 */
package com.evvaza.zenbly.network

import com.evvaza.zenbly.base.App

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", "Bearer " + App.preference?.accessToken)
            .addHeader("utc_offset", App.preference?.utcoffset.toString())
            .addHeader("gym_id", App.preference?.profile?.gymId?.toString() ?: "")
        return chain.proceed(requestBuilder.build())
    }
}
