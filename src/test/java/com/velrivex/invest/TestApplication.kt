package com.velrivex.invest

import com.velrivex.stub.server.StubServer
import host.androidkeystore.AndroidKeyStoreProvider
import okhttp3.Interceptor

/**
 * The real AndroidApplication with only the host's part added: the device's AndroidKeyStore
 * provider, and the API stand-in server that the fixed hosts are mapped to.
 */
class TestApplication : AndroidApplication() {

    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        StubServer.start()
        super.onCreate()
    }

    override fun createHttpClient(): Interceptor? = StubServer.hostMapper()
}
