// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

fun interface ListenerRegistration {
    fun remove()
}
