// Stand-in for Google Fit's FitnessOptions (com.google.android.gms.fitness; the registry does not serve the Fit client):
// the data types an app reads or writes, as the extension play-services-auth's GoogleSignIn gives an account for.
// Its implied scopes are Google Fit's own, one per kind of data and access.
package com.google.android.gms.fitness

import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.data.DataType

class FitnessOptions private constructor(private val scopes: List<Scope>) : GoogleSignInOptionsExtension {
    override fun getExtensionType() = GoogleSignInOptionsExtension.FITNESS
    override fun toBundle() = Bundle()
    override fun getImpliedScopes() = scopes

    class Builder internal constructor() {
        private val scopes = LinkedHashSet<Scope>()
        fun addDataType(dataType: DataType, access: Int) = apply {
            scopes.add(Scope("https://www.googleapis.com/auth/fitness.${dataType.scope}.${if (access == ACCESS_WRITE) "write" else "read"}"))
        }
        fun build() = FitnessOptions(scopes.toList())
    }

    companion object {
        const val ACCESS_READ = 0
        const val ACCESS_WRITE = 1
        @JvmStatic fun builder() = Builder()
    }
}
