// Stand-in for Firebase Auth (not served by the registry): the app only keeps a reference to it.
package com.google.firebase.auth

class FirebaseAuth private constructor() {
    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
