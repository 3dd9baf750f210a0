// Stand-in for a dApp on the same device: a small mobile-wallet-adapter client that makes the local association URI, connects, sends JSON-RPC requests and returns what the wallet answered.
package dapp

import android.util.Base64
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake
import org.java_websocket.protocols.Protocol
import org.json.JSONObject
import transport.LocalWebSocketServer
import transport.P256
import transport.SessionCipher
import java.net.ServerSocket
import java.net.URI
import java.nio.ByteBuffer
import java.security.KeyPair
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class DappClient(
    val port: Int = freePort(),
    private val versions: List<String> = emptyList(),
    private val associationKey: KeyPair = P256.generate()
) {
    private val ids = AtomicInteger()
    private val pending = ConcurrentHashMap<Int, CompletableFuture<JSONObject>>()
    private var connection: WebSocketClient? = null
    @Volatile
    private var cipher: SessionCipher? = null
    private val ready = CompletableFuture<Unit>()

    /** Closed by the wallet, with its close reason. */
    val closed = CompletableFuture<String>()

    /** solana-wallet:/v1/associate/local?association=…&port=…[&v=…] */
    fun associationUri(): String {
        val key = Base64.encodeToString(
            P256.encode(associationKey.public), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
        return "solana-wallet:/v1/associate/local?association=$key&port=$port" + versions.joinToString("") { "&v=$it" }
    }

    /** Starts connecting (retrying while the wallet's server is not up yet) and says hello. */
    fun connect(timeoutMillis: Long = 10_000): CompletableFuture<Unit> {
        Thread({
            val deadline = System.currentTimeMillis() + timeoutMillis
            while (!ready.isDone && System.currentTimeMillis() < deadline) {
                val client = newClient()
                if (client.connectBlocking(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
                    connection = client
                    val ephemeral = P256.generate()
                    ownKey = ephemeral
                    val qd = P256.encode(ephemeral.public)
                    client.send(qd + P256.sign(associationKey.private, qd))
                    return@Thread
                }
                Thread.sleep(100)
            }
            ready.completeExceptionally(IllegalStateException("wallet not reachable on port $port"))
        }, "dapp-connect").start()
        return ready
    }

    /** Sends one JSON-RPC request; completes with the wallet's response (result or error). */
    @Synchronized
    fun call(method: String, params: JSONObject = JSONObject()): CompletableFuture<JSONObject> {
        val id = ids.incrementAndGet()
        val future = CompletableFuture<JSONObject>()
        pending[id] = future
        val body = JSONObject().put("jsonrpc", "2.0").put("id", id).put("method", method).put("params", params)
        connection!!.send(cipher!!.encrypt(body.toString().toByteArray(Charsets.UTF_8)))
        return future
    }

    fun close() {
        connection?.close()
    }

    private var ownKey: KeyPair? = null

    private fun newClient() = object : WebSocketClient(
        URI("ws://localhost:$port/solana-wallet"),
        Draft_6455(emptyList(), listOf(Protocol(LocalWebSocketServer.PROTOCOL)))
    ) {
        override fun onOpen(handshakedata: ServerHandshake) {}

        override fun onMessage(message: String) {}

        override fun onMessage(bytes: ByteBuffer) {
            val data = ByteArray(bytes.remaining()).also { bytes.get(it) }
            val current = cipher
            if (current == null) {
                val session = SessionCipher(ownKey!!, P256.decode(data.copyOfRange(0, 65)), P256.encode(associationKey.public))
                if (data.size > 65) session.decrypt(data.copyOfRange(65, data.size))
                cipher = session
                ready.complete(Unit)
                return
            }
            val response = JSONObject(String(current.decrypt(data), Charsets.UTF_8))
            pending.remove(response.optInt("id"))?.complete(response)
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            if (this@DappClient.connection === this) {
                closed.complete(reason ?: "")
                ready.completeExceptionally(IllegalStateException("closed by the wallet: $reason"))
                pending.values.forEach { it.completeExceptionally(IllegalStateException("closed: $reason")) }
            }
        }

        override fun onError(ex: Exception) {}
    }

    companion object {
        fun freePort(): Int = ServerSocket(0).use { it.localPort }

        fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

        fun decode(text: String): ByteArray = Base64.decode(text, Base64.DEFAULT)
    }
}
