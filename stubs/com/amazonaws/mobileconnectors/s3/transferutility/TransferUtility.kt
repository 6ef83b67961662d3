// Stand-in for the AWS S3 TransferUtility (AWS SDK not served by the registry): an upload copies the file
// into the app's files dir (s3/<bucket>/<key>) on the main Looper and reports its states to the listener.
package com.amazonaws.mobileconnectors.s3.transferutility

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amazonaws.services.s3.AmazonS3Client
import java.io.File

class TransferUtility(private val s3: AmazonS3Client, private val context: Context) {

    fun upload(bucket: String, key: String, file: File): TransferObserver {
        val observer = TransferObserver(++lastId)
        Handler(Looper.getMainLooper()).post {
            observer.report(TransferState.IN_PROGRESS)
            try {
                val target = File(context.filesDir, "s3/$bucket/$key")
                target.parentFile?.mkdirs()
                file.copyTo(target, overwrite = true)
                observer.progress(target.length())
                observer.report(TransferState.COMPLETED)
            } catch (e: Exception) {
                observer.fail(e)
            }
        }
        return observer
    }

    private companion object {
        var lastId = 0
    }
}
