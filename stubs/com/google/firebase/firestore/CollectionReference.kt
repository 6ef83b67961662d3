// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {

    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, path, documentPath)

    fun add(data: Any): Task<DocumentReference> {
        val reference = document(FirebaseFirestore.newId())
        firestore.set(path, reference.id, FirebaseFirestore.toMap(data))
        // Returns an already-completed task, unlike Firestore's asynchronous write.
        return Tasks.forResult(reference)
    }
}
