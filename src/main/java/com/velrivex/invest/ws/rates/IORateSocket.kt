/*
 * Turns the shared socket stream into a stream of rate lists. For each connected socket from
 * webSocket.socketFlowable, it adds a "message" listener. The listener keeps only events whose
 * first argument is "rates" and parses the second argument as a JSON:API document of RateEntity
 * resources. Each parsed document is emitted as a list of Rate. The init block must extend Moshi
 * before the Document adapter is built. Parse errors are logged and the message is dropped.
 * Cancelling a subscription removes that socket's listener.
 */
package com.velrivex.invest.ws.rates

import com.velrivex.invest.domain.rates.model2.Rate
import com.velrivex.invest.domain.rates.source.RateSocket
import com.velrivex.invest.ws.WebSocket
import com.velrivex.invest.ws.moshi.MoneyAdapter
import com.velrivex.invest.ws.moshi.MoshiKotlinJsonNameMapping
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.socket.emitter.Emitter
import moe.banana.jsonapi2.Document
import moe.banana.jsonapi2.ResourceAdapterFactory
import timber.log.Timber
import java.lang.reflect.ParameterizedType

class IORateSocket(
    private val webSocket: WebSocket,
    private var moshi: Moshi
) : RateSocket {

    private val jsonApiAdapterFactory = ResourceAdapterFactory.builder()
            .setJsonNameMapping(MoshiKotlinJsonNameMapping())
            .add(RateEntity::class.java)
            .build()
    /**
     * The generic type Document<RateEntity>, used to look up the parsing adapter from Moshi.
     */
    private val type = (Types.newParameterizedType(Document::class.java, RateEntity::class.java) as ParameterizedType)
    private val adapter: JsonAdapter<Document>

    init {
        moshi = moshi.newBuilder()
            .add(MoneyAdapter())
            .add(jsonApiAdapterFactory)
            .add(KotlinJsonAdapterFactory())
            .build()
        adapter = moshi.adapter<Document>(type)
    }

    /**
     * flatMap merges the streams of every connected socket. A new socket gets its own listener
     * while the earlier ones stay registered until cancellation. LATEST keeps only the newest
     * unsent list when the subscriber falls behind.
     */
    override fun listenToRates(): Flowable<List<Rate>> =
        webSocket.socketFlowable
            .filter { socket -> socket.connected() }
            .flatMap {  socket ->
               Flowable.create<List<Rate>>({ emitter ->
                   // Message arguments are [event name, JSON payload]
                   val listener = Emitter.Listener { args ->
                       if (args.getOrNull(0) != "rates" || args.getOrNull(1) == null) return@Listener
                       // Catching here keeps a bad payload from ending the stream. The message is
                       // skipped and later messages still arrive.
                       try {
                           // The string template turns whatever object the socket delivered into
                           // text through toString before parsing.
                           val document = adapter.fromJson("${args[1]}")
                           // Nothing is emitted when parsing returns null.
                           document?.asArrayDocument<RateEntity>()?.let { document ->
                               emitter.onNext(document.map { it.toRate() })
                           }
                       }
                       catch (e: Exception) {
                           Timber.e(e)
                       }
                   }
                   socket.on("message", listener)
                   emitter.setCancellable{
                       // This removes only the "message" listener added above, leaving other
                       // listeners on this socket in place.
                       socket.off("message", listener)
                   }
               }, BackpressureStrategy.LATEST)
            }
            .subscribeOn(Schedulers.io())
}
