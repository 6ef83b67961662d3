// Stand-in for Firebase Firestore (not served by the registry): a stored document as a map.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, open val data: Map<String, Any?>?) {
    fun <T> toObject(valueType: Class<T>): T? = data?.let { FirebaseFirestore.toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(id: String, override val data: Map<String, Any?>) : DocumentSnapshot(id, data)
