package com.evvaza.zenbly.network

// Generic wrapper for API results
    data class APIResult<T>(
        var result: T? = null
    )
