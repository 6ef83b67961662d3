// Stand-in for Firebase Storage (not served by the registry): an object is a file under the app's files dir
// (or java.io.tmpdir), and its download URL is that file's file:// URL.
package com.google.firebase.storage

import android.app.ActivityThread
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException

class StorageReference internal constructor(val bucket: String, val path: String) {

    val downloadUrl: Task<Uri>
        get() = if (file().isFile) Tasks.forResult(Uri.fromFile(file()))
        else Tasks.forException(FileNotFoundException("Object does not exist at location: gs://$bucket/$path"))

    fun child(pathString: String): StorageReference =
        StorageReference(bucket, listOf(path, pathString.trim('/')).filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri): UploadTask = UploadTask(
        try {
            val target = file()
            target.parentFile?.mkdirs()
            val input = if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path)
            else ActivityThread.currentApplication().contentResolver.openInputStream(uri)
                ?: throw FileNotFoundException(uri.toString())
            val bytes = input.use { source -> target.outputStream().use { source.copyTo(it) } }
            Tasks.forResult(UploadTask.TaskSnapshot(this, bytes))
        } catch (e: IOException) {
            Tasks.forException(e)
        }
    )

    private fun file(): File {
        // the app's context comes from the running process, as the real SDK takes it from FirebaseApp
        val root = ActivityThread.currentApplication()?.filesDir ?: File(System.getProperty("java.io.tmpdir"))
        return File(root, "firebase-storage/$bucket/$path")
    }
}
