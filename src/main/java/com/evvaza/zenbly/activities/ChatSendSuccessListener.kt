/*
 * Success callback for a chat send that only logs the ID Firestore gave the new document. As an
 * object, it holds no state.
 */
package com.evvaza.zenbly.activities

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

internal object ChatSendSuccessListener : OnSuccessListener<DocumentReference> {
    override fun onSuccess(documentReference: DocumentReference) {
        Log.d("dataaaa", "DocumentSnapshot added with ID: " + documentReference.id)
    }
}
