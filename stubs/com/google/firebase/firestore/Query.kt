// Stand-in for Firebase Firestore (not served by the registry): equality filters and ordering over the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList()
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, path, filters + (field to value), orders)

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, path, filters, orders + (field to direction))

    fun get(): Task<QuerySnapshot> {
        val docs = run()
        return Tasks.forResult(QuerySnapshot(docs, docs.map { DocumentChange(DocumentChange.Type.ADDED, it) }))
    }

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen(this, listener)

    internal fun run(): List<QueryDocumentSnapshot> {
        // like Firestore, documents without an ordered field are left out
        val docs = firestore.documents(path).filter { doc ->
            filters.all { (field, value) -> doc.data.containsKey(field) && same(doc.data[field], value) } &&
                orders.all { doc.data.containsKey(it.first) }
        }
        // Ties, and queries with no ordering, keep insertion order; Firestore sorts those by
        // document ID.
        return docs.sortedWith { a, b ->
            orders.asSequence().map { (field, direction) ->
                val c = compare(a.data[field], b.data[field])
                if (direction == Direction.DESCENDING) -c else c
            }.firstOrNull { it != 0 } ?: 0
        }
    }

    private fun same(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

    /**
     * Mixed types are compared as strings here; Firestore orders values by type first, with
     * numbers before strings.
     */
    private fun compare(a: Any?, b: Any?): Int =
        if (a is Number && b is Number) a.toDouble().compareTo(b.toDouble()) else compareValues(a?.toString(), b?.toString())
}
