/*
 * Wraps Retrofit responses for the API managers: a 200 body goes first to a per-call block and
 * then to the shared CallBack, and failures become user-facing messages. Transport failures report
 * the network_error string. HTTP errors are decoded as a DefaultResponse through APIClient's
 * Retrofit instance, and 401 or 422 responses lead either to a forced logout or to
 * onSessionExpire. ZenblyCallback is an inner class, so every callback reports to the baseActivity
 * and callBack of the manager that created it.
 */
package com.evvaza.zenbly.network

import com.evvaza.zenbly.R
import com.evvaza.zenbly.base.App
import com.evvaza.zenbly.base.BaseActivity
import com.evvaza.zenbly.models.DefaultResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

open class WebInterface(
    var baseActivity: BaseActivity? = null,
    var callBack: CallBack? = null
) {

    private val defaultCallback = ZenblyCallback<DefaultResponse>() { }

    /**
     * Inner, so onResponse and onFailure reach the enclosing callBack and errorHandler without
     * these being passed in.
     */
    open inner class ZenblyCallback<T>(val block: (T) -> Unit) : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Both checks are needed: a 201 or 204 is successful but still goes to errorHandler. A
            // 200 with a null body calls neither block nor onSuccess.
            if (response.isSuccessful && response.code() == 200) {
                response.body()?.let {
                    block(it)
                    // Runs after block, so the per-call handling has finished before the listener
                    // is told.
                    callBack?.onSuccess(APIResult(it))
                }
            } else errorHandler(response)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onFail(call, t)
        }
    }


    private val TAG_WEB_CALL_ERROR = "WEB_CALL_ERROR"


    /**
     * The call and throwable are not read; every transport failure yields the same network_error
     * message.
     */
    private fun onFail(call: Call<out Any?>?, t: Throwable?) {
        callBack?.onFail(App.instance?.getString(R.string.network_error).orEmpty())
    }


    /**
     * Returns true only when the error body could not be decoded into a DefaultResponse, and false
     * in every other path, including null input and exceptions.
     */
    fun errorHandler(result: Response<out Any?>?): Boolean {
        if (result == null) {
            callBack?.onFail(App.instance?.getString(R.string.data_error).orEmpty())
            return false
        }
        // Parses the error body as a DefaultResponse to read the server message
        val converter: Converter<ResponseBody?, DefaultResponse?>? =
            APIClient.retrofit?.responseBodyConverter(
                DefaultResponse::class.java,
                arrayOfNulls<Annotation>(0)
            )
        try {
            val response = converter?.convert(result.errorBody())
            var code = result.code()
            if (response == null) {
                if (callBack != null) {
                    callBack?.onFail(App.instance?.getString(R.string.data_error).orEmpty())
                }
                return true
            }

            // With a 401 or 422 and the exact text "Token is not valid", the token is cleared only
            // when baseActivity is set, and callBack receives no message. Any other text goes to
            // onSessionExpire.
            if (code == 401 || code == 422) {
                if (callBack != null) {
                    if (response.message.toString() == "Token is not valid") {
                        if (baseActivity != null) {
                            App.preference?.clearAccessToken()
                            // A missing logout status throws and ends up in the internal error path
                            if (App.preference?.logout_status?.equals(false)!!) {
                                baseActivity?.logout()
                            }

                        }
                    } else {
                        callBack?.onSessionExpire(response.message.toString())
                    }
                }
            } else {
                if (callBack != null) {
                    callBack?.onFail(response.message.orEmpty())
                }
            }
            return false
        } catch (e: Exception) {
            // Conversion errors and the null logout status both end here.
            callBack?.onFail(App.instance?.getString(R.string.internal_error).orEmpty())
            return false
        }
    }


    interface CallBack {
        fun onFail(message: String)
        fun onSuccess(result: APIResult<*>)
        fun onSessionExpire(message: String)
    }

}
