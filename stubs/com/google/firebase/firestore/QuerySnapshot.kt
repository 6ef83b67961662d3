// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

class QuerySnapshot internal constructor(
    private val docs: List<QueryDocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val metadata = SnapshotMetadata()

    override fun iterator(): Iterator<QueryDocumentSnapshot> = docs.iterator()
}

class SnapshotMetadata internal constructor() {
    // writes go straight into the in-memory store
    fun hasPendingWrites(): Boolean = false
}
