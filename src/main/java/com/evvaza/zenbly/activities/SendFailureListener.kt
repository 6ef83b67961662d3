/*
 * Handles a failed message write by showing a toast on the sending listener's activity and logging
 * the exception.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.evvaza.zenbly.models.user.GroupChatFirestoreModel

internal class SendFailureListener(private val sendlistner: GroupChatSendClickListener, private val firestoraData:GroupChatFirestoreModel) : OnFailureListener {

    override fun onFailure(e: Exception) {

        sendlistner.activity.showToast("failed to Send Message !")
        Log.d("dataaaa", "Error adding document", e)
    }

    }
