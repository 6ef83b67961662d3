/*
 * Passes each request on unchanged and prints a line when the status is 401. It then prints the
 * body object's toString without reading the body, so it returns the response still unread.
 */
package com.evvaza.zenbly.network

import okhttp3.Interceptor
import okhttp3.Response

class ResponseLogInterceptor: Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)
        if(response.code() == 401){
            println("OkHttp : status 401")
        }

        val responseBody = response.body().toString()
        println(responseBody)

        return response

    }


}
