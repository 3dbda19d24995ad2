// Stands in for the app's backend, which can't be reached here: the REST API at https://api.example,
// identity verification at https://idv.example and the socket.io server at https://ws.service.example/socket.
// One MockWebServer on a free localhost port serves all three; hostMapper() points the app's OkHttp at it.
// State lives in memory (Store.kt); codes, tokens and micro-deposit amounts are printed to stdout.
package com.velrivex.stub.server

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

object StubServer {
    private val HOSTS = setOf("api.example", "idv.example", "ws.service.example")
    private var server: MockWebServer? = null
    private var ticker: ScheduledExecutorService? = null
    @Volatile private var port = 0
    internal val sockets = CopyOnWriteArrayList<Sock>()
    private val quiet = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING }
    internal var store = Store()

    /** Starts the server once per JVM on a free localhost port and returns its URL. */
    @JvmStatic fun start(): String = synchronized(this) {
        if (server == null) {
            val s = MockWebServer()
            s.setDispatcher(object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
            })
            s.start(InetAddress.getByName("127.0.0.1"), 0)
            server = s; port = s.port
            val tick = store.data.optLong("rateTickSeconds", 10)
            ticker = Executors.newSingleThreadScheduledExecutor { r -> Thread(r, "stub-server-rates").apply { isDaemon = true } }
            ticker!!.scheduleAtFixedRate({ val rates = synchronized(StubServer) { store.ratesDoc() }; sockets.forEach { it.emit("rates", rates) } },
                    tick, tick, TimeUnit.SECONDS)
            log("listening on ${url()}")
        }
        url()
    }

    @JvmStatic fun url(): String = "http://127.0.0.1:$port"

    /** Forgets every customer, session and order; the data file's content stays. */
    @JvmStatic fun reset() = synchronized(this) { store = Store() }

    @JvmStatic fun stop() = synchronized(this) { ticker?.shutdown(); server?.shutdown(); server = null; sockets.clear() }

    /** Rewrites requests for the three fixed hosts to this server (as an application interceptor). */
    @JvmStatic fun hostMapper(): Interceptor {
        start()
        return Interceptor { chain ->
            val r = chain.request()
            if (r.url().host() !in HOSTS) chain.proceed(r)
            else chain.proceed(r.newBuilder().url(r.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build())
        }
    }

    @JvmStatic fun main(args: Array<String>) { start(); Thread.currentThread().join() }

    internal fun log(msg: String) = println("[stub-server] $msg")

    private fun handle(req: RecordedRequest): MockResponse {
        val path = req.requestUrl.encodedPath()
        if (path.startsWith("/socket")) return socket(req)
        val (code, body) = synchronized(this) { store.route(req) }
        val res = MockResponse().setResponseCode(code)
        return if (body == null) res else res.setHeader("Content-Type", "application/json").setBody(body.toString())
    }

    // Engine.io v3 over a websocket (the app asks for transport=websocket only), socket.io v2 packets on top.
    private fun socket(req: RecordedRequest): MockResponse {
        if (req.requestUrl.queryParameter("transport") != "websocket" || req.getHeader("Upgrade") == null)
            return MockResponse().setResponseCode(400).setBody("{\"code\":0,\"message\":\"Transport unknown\"}")
        val session = synchronized(this) { store.sessionOf(req.getHeader("x-customer-session-token")) }
        return MockResponse().withWebSocketUpgrade(Sock(session?.customer?.id))
    }

    /** Pushes a channel message to every socket of that customer (or to all sockets when customerId is null). */
    internal fun push(customerId: String?, channel: String, payload: JSONObject) =
        sockets.filter { customerId == null || it.customerId == customerId }.forEach { it.emit(channel, payload) }

    internal class Sock(val customerId: String?) : WebSocketListener() {
        @Volatile private var ws: WebSocket? = null
        @Volatile private var nsp: String? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            ws = webSocket
            val handshake = JSONObject().put("sid", UUID.randomUUID().toString()).put("upgrades", JSONArray())
                .put("pingInterval", 25000).put("pingTimeout", 60000)
            webSocket.send("0$handshake")
            webSocket.send("40")
            nsp = "/"
            sockets.add(this)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            when {
                text.startsWith("2") -> webSocket.send("3" + text.substring(1))
                // A socket.io v2 server keeps the default namespace and every joined namespace
                // open side by side on one connection, but this stub keeps only the latest one.
                // After "40/x" is answered, all emits go to "/x" alone.
                text.startsWith("40/") -> {
                    val n = text.substring(2).substringBefore('?').substringBefore(',')
                    webSocket.send("40$n"); nsp = n
                    emit("rates", synchronized(StubServer) { store.ratesDoc() })
                    if (customerId != null) emit("balances", synchronized(StubServer) { store.balancesDoc(customerId) })
                }
                // Any "41" packet clears the namespace, including a "41/x," for a single
                // namespace, so every later emit is dropped. socket.io would close only the
                // namespace that was named.
                text.startsWith("41") -> nsp = null
                text.startsWith("1") -> webSocket.close(1000, null)
                // Client events are only logged: they reach no handler and never get an
                // acknowledgement back.
                text.startsWith("42") -> log("socket event from client: ${text.substring(2)}")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String?) { sockets.remove(this); webSocket.close(1000, null) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { sockets.remove(this) }

        fun emit(channel: String, payload: JSONObject) {
            val n = nsp ?: return
            ws?.send("42" + (if (n == "/") "" else "$n,") + JSONArray().put("message").put(channel).put(payload))
        }
    }
}
