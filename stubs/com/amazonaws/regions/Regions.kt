// Stand-in for the AWS SDK regions (not served by the registry).
package com.amazonaws.regions

enum class Regions {
    AP_SOUTHEAST_2
}
