/*
 * Opens Socket.IO connections, with or without customer session credentials. Each subscription to
 * either factory method creates a fresh socket, attaches app headers to every transport request
 * and logs lifecycle events. Once connected, the socket is pushed into the shared socketFlowable.
 * Cancelling the subscription removes all listeners and shuts the socket down.
 */
package com.velrivex.invest.ws

import com.velrivex.invest.domain.models.Session
import timber.log.Timber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Cancellable
import io.reactivex.processors.BehaviorProcessor
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.Transport
import java.net.URI

/**
 * deviceFingerprint is mutable and is read each time request headers are built, so reassigning it
 * changes the header on later requests of sockets already open.
 */
class WebSocket constructor(private val appId: String, private val appVersion: String,
                            var deviceFingerprint: String = "", private val uri: URI, val options: IO.Options) {
    /**
     * Caches the last socket that fired "connect", so a late subscriber still receives it. Both
     * factory methods feed this one processor.
     */
    internal val socketFlowable: BehaviorProcessor<Socket> = BehaviorProcessor.create()

    /**
     * The Flowable is cold, so subscribing twice opens two separate connections.
     */
    fun unauthenticated(): Flowable<Socket> {
        return Flowable.create(FlowableOnSubscribe<Socket> { emitter ->
            val socket: Socket = IO.socket(uri, options)
            Timber.d("unauthenticated!")
            val manager = socket.io()
            // Kept outside the listener so the cancellable can remove listeners from the most
            // recently reported transport; each new transport replaces it.
            var transport: Transport? = null
            // Adds the app headers to every request of the current transport
            manager.on("transport", Emitter.Listener { args ->
                transport = args[0] as Transport?
                transport?.on("requestHeaders", Emitter.Listener { args ->
                    val headers = args[0] as MutableMap<String, List<String>>
                    // put replaces any existing entry for the header name, so each header carries
                    // only this single value.
                    headers.put("x-app-id", listOf(appId))
                    headers.put("x-app-version", listOf(appVersion))
                    headers.put("x-device-id", listOf(deviceFingerprint))
                })
            })
            socket.on("connecting", Emitter.Listener {
                Timber.d("connecting")
            })
            socket.on("connect", Emitter.Listener {
                Timber.d("connect")
                // Runs on every "connect" event, so a socket that connects again is pushed again.
                socketFlowable.onNext(socket)
            })
            socket.on("connect_error", Emitter.Listener {
                Timber.d("connect error")
            })
            socket.on("connect_timeout", Emitter.Listener {
                Timber.d("connect timeout")
            })
            // Listeners are registered before connecting so that no early event is missed.
            socket.connect()
            // On cancel, off() with no arguments drops every listener, so later events no longer
            // reach socketFlowable.
            emitter.setCancellable(Cancellable {
                socket.off()
                manager.off()
                transport?.off()
                // An open socket is disconnected; one still connecting or failed is closed
                // instead.
                if (socket.connected()) {
                    socket.disconnect()
                } else {
                    socket.close()
                }
            })
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Works like unauthenticated but also sends session credentials. The session is captured per
     * subscription, so a new session needs a new subscription.
     */
    fun authenticated(session: Session): Flowable<Socket> {
        return Flowable.create(FlowableOnSubscribe<Socket> { emitter ->
            val socket: Socket = IO.socket(uri, options)
            Timber.d("authenticated!")
            val manager = socket.io()
            var transport: Transport? = null
            // Adds the session and app headers to every request of the current transport
            manager.on("transport", Emitter.Listener { args ->
                transport = args[0] as Transport?
                transport?.on("requestHeaders", Emitter.Listener { args ->
                    val headers = args[0] as MutableMap<String, List<String>>
                    // Customer id and token come from the session given at subscription time,
                    // together with the app headers below.
                    headers.put("x-customer-id", listOf(session.customerId))
                    headers.put("x-customer-session-token", listOf(session.token))
                    headers.put("x-app-id", listOf(appId))
                    headers.put("x-app-version", listOf(appVersion))
                    headers.put("x-device-id", listOf(deviceFingerprint))
                })
            })
            socket.on("connecting", Emitter.Listener {
                Timber.d("connecting")
            })
            socket.on("connect", Emitter.Listener {
                Timber.d("connect")
                // Authenticated sockets go into the same processor as unauthenticated ones.
                socketFlowable.onNext(socket)
            })
            socket.on("connect_error", Emitter.Listener {
                Timber.d("connect error")
            })
            socket.on("connect_timeout", Emitter.Listener {
                Timber.d("connect timeout")
            })
            socket.connect()
            // Teardown matches the unauthenticated socket: listeners are removed first, then the
            // socket is disconnected or closed.
            emitter.setCancellable(Cancellable {
                socket.off()
                manager.off()
                transport?.off()
                if (socket.connected()) {
                    socket.disconnect()
                } else {
                    socket.close()
                }
            })
        }, BackpressureStrategy.LATEST)
    }
}
