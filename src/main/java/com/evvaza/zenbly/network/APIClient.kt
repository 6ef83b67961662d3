/*
 * Builds Retrofit instances that convert JSON with Gson, over one lazily created OkHttp client
 * that carries two interceptors.
 */
package com.evvaza.zenbly.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object APIClient {

    // API host of the app (share_url in utils/EnvironmentUtils.kt); -Dzenbly.api_url overrides it
    private const val BASE_URL = "https://api.studio.example/"

    private val client by lazy {
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ResponseLogInterceptor())
            .build()
    }

    /**
     * Each read builds a new Retrofit, but all of them share the same client; the zenbly.api_url
     * system property is checked on every read and takes precedence over the built-in host.
     */
    val retrofit: Retrofit?
        get() = Retrofit.Builder()
            .baseUrl(System.getProperty("zenbly.api_url") ?: BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
