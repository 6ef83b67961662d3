// Stand-in for Firebase Firestore (not served by the registry): in-memory document store shared by the process.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

class FirebaseFirestore private constructor() {
    // collection path -> document id -> fields, in insertion order
    private val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val watches = ArrayList<Watch>()

    /**
     * Any string is accepted; Firestore throws when a collection path has an even number of
     * segments.
     */
    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    @Synchronized
    internal fun documents(path: String): List<QueryDocumentSnapshot> =
        collections[path]?.map { (id, data) -> QueryDocumentSnapshot(id, data) } ?: emptyList()

    internal fun set(path: String, id: String, data: Map<String, Any?>) {
        synchronized(this) { collections.getOrPut(path) { LinkedHashMap() }[id] = data }
        changed(path)
    }

    /** Merges [fields] into an existing document; false when there is none. */
    internal fun update(path: String, id: String, fields: Map<String, Any?>): Boolean {
        synchronized(this) {
            val docs = collections[path]
            val old = docs?.get(id) ?: return false
            docs[id] = old + fields
        }
        changed(path)
        return true
    }

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val watch = Watch(query, listener)
        synchronized(this) { watches.add(watch) }
        watch.refresh(true)
        return ListenerRegistration { synchronized(this) { watches.remove(watch) } }
    }

    private fun changed(path: String) {
        synchronized(this) { watches.filter { it.query.path == path } }.forEach { it.refresh(false) }
    }

    private inner class Watch(val query: Query, val listener: EventListener<QuerySnapshot>) {
        private var seen: Map<String, Map<String, Any?>> = emptyMap()

        @Synchronized
        fun refresh(initial: Boolean) {
            val docs = query.run()
            val changes = docs.mapNotNull { doc ->
                when (seen[doc.id]) {
                    null -> DocumentChange(DocumentChange.Type.ADDED, doc)
                    doc.data -> null
                    else -> DocumentChange(DocumentChange.Type.MODIFIED, doc)
                }
            }
            seen = docs.associate { it.id to it.data }
            if (!initial && changes.isEmpty()) return
            val snapshot = QuerySnapshot(docs, changes)
            Handler(Looper.getMainLooper()).post {
                if (synchronized(this@FirebaseFirestore) { this in watches }) listener.onEvent(snapshot, null)
            }
        }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }
        private val gson: Gson = GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
        private val ID_CHARS = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared

        // objects are stored the way Firestore returns them: maps of String/Long/Double/Boolean/List/Map
        internal fun toMap(data: Any): Map<String, Any?> =
            gson.fromJson(gson.toJson(data), object : TypeToken<Map<String, Any?>>() {}.type)

        internal fun toValue(value: Any?): Any? = gson.fromJson(gson.toJson(value), Any::class.java)

        internal fun <T> toObject(data: Map<String, Any?>, valueType: Class<T>): T = gson.fromJson(gson.toJson(data), valueType)

        internal fun newId(): String = (1..20).map { ID_CHARS.random() }.joinToString("")
    }
}
