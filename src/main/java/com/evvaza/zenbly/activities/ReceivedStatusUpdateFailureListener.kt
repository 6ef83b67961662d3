package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentChange

internal class GroupChatActivityOnCreateInlinedLetLambda1x1(private val eventlistner: GroupChatActivityOnCreateInlinedLetLambda1, private val dc: DocumentChange) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.w("updation", "failed to update " + dc.document.id, e)
    }
}
