// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    // no REMOVED: the stand-in store has no deletes
    enum class Type { ADDED, MODIFIED }
}
