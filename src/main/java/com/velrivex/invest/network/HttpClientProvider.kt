package com.velrivex.invest.network

import okhttp3.Interceptor

/**
 * Class to vend network clients.
 */
class HttpClientProvider {
    /**
     * The optional interceptor that the API client adds to its OkHttp client; none by default.
     */
    fun getClient(): Interceptor? = null
}
