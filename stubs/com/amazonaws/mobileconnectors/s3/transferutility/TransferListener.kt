// Stand-in for the AWS S3 TransferListener (AWS SDK not served by the registry).
package com.amazonaws.mobileconnectors.s3.transferutility

interface TransferListener {
    fun onStateChanged(id: Int, state: TransferState)

    fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long)

    fun onError(id: Int, ex: Exception)
}
