/*
 * Failure callback for a chat send: shows a toast through the click listener's activity, then logs
 * the exception.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

internal class ChatSendFailureListener(private val sendlistner: ChatSendClickListener) : OnFailureListener {

    override fun onFailure(e: Exception) {
        sendlistner.activity.showToast("failed to Send Message !")
        Log.d("dataaaa", "Error adding document", e)
    }
}
