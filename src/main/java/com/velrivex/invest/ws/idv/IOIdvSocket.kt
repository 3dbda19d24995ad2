/*
 * Turns the socket stream into a stream of ID-verification statuses. Each connected socket gets a
 * "message" listener, and only messages whose first argument is "idv" are used. The second
 * argument is parsed with the adapter and then mapped to the domain IdvStatus. switchMap moves
 * emission to the newest connected socket, and the listener's emitter buffers values until they
 * are requested.
 */
package com.velrivex.invest.ws.idv

import com.velrivex.invest.domain.idv.IdvStatusListener
import com.velrivex.invest.domain.idv.model.IdvStatus
import com.velrivex.invest.ws.WebSocket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class IOIdvSocket(private val webSocket: WebSocket,
                  moshi: Moshi) : IdvStatusListener {

    private var moshi: Moshi = moshi.newBuilder()
            .add(KotlinJsonAdapterFactory())
            .build()

    val adapter: JsonAdapter<IdvStatusEntity> = this.moshi.adapter(IdvStatusEntity::class.java)

    override fun listenToIdvStatus(): Flowable<IdvStatus> {
        return webSocket.socketFlowable
                .filter { it.connected() }
                .switchMap { socket ->
                    Flowable.create<IdvStatusEntity>({ emitter ->
                        socket.on("message") { objects ->
                            if (objects.getOrNull(0) == "idv") {
                                objects.getOrNull(1)?.let { json ->
                                    try {
                                        // A JSON null payload parses to null and emits nothing. A
                                        // malformed payload throws and is logged instead of ending
                                        // the stream.
                                        adapter.fromJson(json.toString())?.let {
                                            emitter.onNext(it)
                                        }
                                    } catch (exception: Exception) {
                                        timber.log.Timber.e(exception)
                                    }
                                }
                            }
                        }
                    }, BackpressureStrategy.BUFFER)
                }
                .map(IdvStatusEntity::toIdvStatus)
    }
}
