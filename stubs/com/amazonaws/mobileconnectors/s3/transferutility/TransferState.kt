// Stand-in for the AWS S3 TransferState (AWS SDK not served by the registry).
package com.amazonaws.mobileconnectors.s3.transferutility

enum class TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
