/*
 * Assembles socket.io clients for one fixed endpoint and the stream sources built on them.
 * ioOptions takes host, port and path from the same URI that websocket passes to WebSocket, so the
 * two are meant to be used together. Reconnection tuning comes from stored preferences, with fixed
 * fallbacks. Each source factory receives the given WebSocket and Moshi instance.
 */
package com.velrivex.invest.ws.di

import com.velrivex.invest.domain.balances.source.BalanceStreamSource
import com.velrivex.invest.domain.remoteconfig.RemoteConfigUpdater
import com.velrivex.invest.domain.idv.IdvStatusListener
import com.velrivex.invest.domain.model.DoublePreference
import com.velrivex.invest.domain.model.IntPreference
import com.velrivex.invest.domain.model.LongPreference
import com.velrivex.invest.domain.rates.source.RateSocket
import com.velrivex.invest.domain.stats.store.StatsRemoteStore
import com.velrivex.invest.domain.transactions.repository.TransactionListener
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.balances.IOBalanceSocket
import com.velrivex.invest.ws.idv.IOIdvSocket
import com.velrivex.invest.ws.rates.IORateSocket
import com.velrivex.invest.ws.stats.StatsRemoteStoreImpl
import com.velrivex.invest.ws.transactions.IOTransactionSocket
import com.squareup.moshi.Moshi

import io.socket.client.IO

import java.net.URI

import okhttp3.OkHttpClient

class WsModule(private val appId: String, private val appVersion: String) {
  /**
   * The base URI for the sockets.
   */
  private val uri = URI("https://ws.service.example/socket")

  fun websocket(options: IO.Options): WebSocket {
    return WebSocket(appId, appVersion, uri = uri, options = options)
  }

  fun ioOptions(
    okHttpClient: OkHttpClient,
    remoteConfigManager: RemoteConfigUpdater,
    reconnectionAttempts: IntPreference,
    reconnectionDelay: LongPreference,
    reconnectionDelayMax: LongPreference,
    reconnectionRandomizationFactor: DoublePreference
  ): IO.Options {
    val options = IO.Options().apply {
      // Only the websocket transport is allowed, so the client never starts with HTTP long
      // polling.
      transports = arrayOf("websocket")
      hostname = uri.host
      port = uri.port
      // The URI path "/socket" becomes the socket.io path, not part of the host.
      path = uri.path
      // forceNew together with multiplex off gives each client a fresh Manager instead of reusing
      // a cached connection.
      forceNew = true
      multiplex = false
      // One OkHttpClient serves both HTTP calls and websocket connections, so its interceptors and
      // timeouts apply to both.
      callFactory = okHttpClient
      webSocketFactory = okHttpClient
      // Each setting falls back when getValue returns null. For example, unset preferences give up
      // to 10,000 attempts and a first delay of 1000 ms that grows to at most 5000 ms, with a 0.5
      // randomization factor.
      this.reconnectionAttempts = reconnectionAttempts.getValue() ?: 10_000
      this.reconnectionDelay = reconnectionDelay.getValue() ?: 1000L
      this.reconnectionDelayMax = reconnectionDelayMax.getValue() ?: 5000L
      randomizationFactor = reconnectionRandomizationFactor.getValue() ?: 0.5


    }

    return options
  }

  // Repositories and stores

  fun rateRepository(webSocket: WebSocket, moshi: Moshi): RateSocket = IORateSocket(webSocket, moshi)

  /**
   * Each call builds a new IOBalanceSocket, and each one makes its own extended Moshi copy.
   */
  fun balancesSocket(webSocket: WebSocket, moshi: Moshi): BalanceStreamSource =
      IOBalanceSocket(webSocket, moshi)

  fun onboardingSocket(webSocket: WebSocket, moshi: Moshi): IdvStatusListener = IOIdvSocket(webSocket, moshi)

  fun transactionsSocket(webSocket: WebSocket, moshi: Moshi): TransactionListener = IOTransactionSocket(webSocket, moshi)

  fun statsRepository(webSocket: WebSocket, moshi: Moshi): StatsRemoteStore = StatsRemoteStoreImpl(webSocket, moshi)
}
