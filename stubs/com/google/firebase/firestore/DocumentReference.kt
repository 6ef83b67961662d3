// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val collectionPath: String,
    val id: String
) {
    /**
     * Dots stay literal; Firestore treats them as nested paths.
     */
    fun update(field: String, value: Any?): Task<Void> =
        if (firestore.update(collectionPath, id, mapOf(field to FirebaseFirestore.toValue(value)))) Tasks.forResult<Void>(null)
        else Tasks.forException(FirebaseFirestoreException("NOT_FOUND: No document to update: $collectionPath/$id"))
}
