// Stand-in for the AWS S3 TransferObserver (AWS SDK not served by the registry).
package com.amazonaws.mobileconnectors.s3.transferutility

class TransferObserver internal constructor(val id: Int) {
    var state: TransferState = TransferState.WAITING
        private set
    private var listener: TransferListener? = null

    fun setTransferListener(listener: TransferListener?) {
        this.listener = listener
    }

    internal fun report(newState: TransferState) {
        state = newState
        listener?.onStateChanged(id, newState)
    }

    internal fun progress(bytes: Long) {
        // Reports once with current equal to total, whereas the SDK reports partial progress as
        // bytes move.
        listener?.onProgressChanged(id, bytes, bytes)
    }

    internal fun fail(e: Exception) {
        listener?.onError(id, e)
        report(TransferState.FAILED)
    }
}
