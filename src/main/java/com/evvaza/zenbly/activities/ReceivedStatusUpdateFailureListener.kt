/*
 * Failure callback for updating a message document's received status. It logs the exception
 * together with the ID of the changed document.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentChange

internal class ReceivedStatusUpdateFailureListener(private val eventlistner: GroupChatMessagesListener, private val dc: DocumentChange) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.w("updation", "failed to update " + dc.document.id, e)
    }
}
