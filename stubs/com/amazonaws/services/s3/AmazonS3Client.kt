// Stand-in for the AWS S3 client (AWS SDK not served by the registry): holds its credentials provider.
package com.amazonaws.services.s3

import com.amazonaws.auth.CognitoCachingCredentialsProvider

class AmazonS3Client(val credentialsProvider: CognitoCachingCredentialsProvider)
