/*
 * Turns socket "message" events into a stream of domain balance lists. A Moshi adapter that
 * understands JSON:API is built once, at construction. Each connected socket from the shared
 * socket flowable gets a new listener. That listener parses "balances" payloads into BalanceEntity
 * lists, which are then mapped to Balance. When another socket arrives, switchMap drops the
 * previous one, and cancelling it removes that socket's listener.
 */
package com.velrivex.invest.ws.balances

import com.velrivex.invest.domain.balances.source.BalanceStreamSource
import com.velrivex.invest.domain.models.Balance
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.moshi.MoshiKotlinJsonNameMapping
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import timber.log.Timber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Cancellable
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.lang.reflect.ParameterizedType

import moe.banana.jsonapi2.ArrayDocument
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ResourceAdapterFactory

class IOBalanceSocket(
  private val webSocket: WebSocket,
  moshi: Moshi
) : BalanceStreamSource {

  private val jsonApiAdapterFactory = ResourceAdapterFactory.builder()
    .setJsonNameMapping(MoshiKotlinJsonNameMapping())
    .add(BalanceEntity::class.java)
    .build()

  private var moshi: Moshi = moshi

  val type: ParameterizedType = Types.newParameterizedType(Document::class.java, BalanceEntity::class.java)

  /**
   * Runs once during construction and relies on jsonApiAdapterFactory, moshi and type being
   * initialised above it. It replaces the moshi field with a copy that adds the resource factory
   * before the Kotlin reflection factory, so Document types resolve through jsonapi2.
   */
  val adapter: JsonAdapter<Document> = {
    this.moshi = this.moshi.newBuilder()
      .add(jsonApiAdapterFactory)
      .add(KotlinJsonAdapterFactory())
      .build()

    this.moshi.adapter<Document>(type) as JsonAdapter<Document>
  }()

  override fun streamBalances(customerId: String, authorization: String): Flowable<List<Balance>> {


    return webSocket.socketFlowable
      .filter { it.connected() }
      .switchMap { socket: Socket ->
        Flowable.create(FlowableOnSubscribe { emitter: FlowableEmitter<List<BalanceEntity>> ->

          val listener = Emitter.Listener {
            // Arguments are read by position: index 0 names the event and index 1 holds the
            // payload. Missing entries and other event names are ignored.
            it.getOrNull(0)?.let { event ->
              when (event) {
                "balances" -> {
                  it.getOrNull(1)?.let { payload ->
                    try {
                      // The payload is turned back into text with toString and parsed as a
                      // Document. A null from fromJson or asArrayDocument emits nothing.
                      adapter.fromJson(payload.toString())
                        ?.asArrayDocument<BalanceEntity>()?.let { document: ArrayDocument<BalanceEntity> ->
                        emitter.onNext(document.toList())
                      }
                    } catch (e: Exception) {
                      // A parse error is logged and swallowed, so a bad message neither ends the
                      // stream nor reaches subscribers.
                      Timber.e(e)
                    }
                  }
                }
              }
            }
          }
          socket.on("message", listener)

          // Runs on any downstream cancellation, including a switch to a new socket, so listeners
          // do not pile up on an old socket.
          emitter.setCancellable(Cancellable { socket.off("message", listener) })

        }, BackpressureStrategy.BUFFER)
      }
      .map(List<BalanceEntity>::toBalances)
  }
}
