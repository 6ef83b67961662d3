// Stand-in for Firebase Firestore (not served by the registry).
package com.google.firebase.firestore

class FirebaseFirestoreException(message: String) : Exception(message)
