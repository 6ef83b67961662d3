// Stand-in for Firebase Storage (not served by the registry): files are kept on local disk.
package com.google.firebase.storage

import android.net.Uri

class FirebaseStorage private constructor() {

    /** [url] is a "gs://bucket/path" address. */
    fun getReferenceFromUrl(url: String): StorageReference {
        val uri = Uri.parse(url)
        return StorageReference(uri.authority ?: "", uri.path?.trim('/') ?: "")
    }

    companion object {
        private val shared by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}
