/*
 * Turns a finished upload task into a task for the uploaded file's download URL.
 */
package com.evvaza.zenbly.activities

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

internal class UploadDownloadUrlContinuation<TResult, TContinuationResult>(val ref: StorageReference) :
    Continuation<UploadTask.TaskSnapshot, Task<Uri>>  {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri>? {
        // A failed upload rethrows its exception, so the chained task fails. If no exception is
        // present, the download URL is still requested.
        if (!task.isSuccessful) {
            task.exception?.let {
                throw it
            }
        }
        return ref.downloadUrl
    }

}
