// Stand-in for Firebase KTX (not served by the registry): receiver object of the `Firebase.firestore` extension.
package com.google.firebase.ktx

object Firebase
