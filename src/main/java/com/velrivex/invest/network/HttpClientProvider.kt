package com.velrivex.invest.network

import okhttp3.u

/**
 * Class to vend network clients.
 */
class HttpClientProvider {
    /**
     * Always returns null, so every caller must handle a missing client.
     */
    fun getClient(): u? = null
}
