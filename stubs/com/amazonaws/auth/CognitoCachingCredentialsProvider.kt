// Stand-in for the AWS Cognito credentials provider (AWS SDK not served by the registry): holds its settings.
package com.amazonaws.auth

import android.content.Context
import com.amazonaws.regions.Regions

class CognitoCachingCredentialsProvider(val context: Context, val identityPoolId: String, val region: Regions)
