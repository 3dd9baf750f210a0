// Stand-in for the wallet-adapter library's local WebSocket server: serves one dApp on localhost at the association port, speaking the mobile-wallet-adapter protocol (signed hello, encrypted JSON-RPC 2.0).
package transport

import android.util.Log
import app.wallet.AuthErrorNotifier
import app.wallet.RepositoryLifecycleTask
import app.wallet.SessionHolder
import app.wallet.SessionTask
import app.wallet.SigningErrorNotifier
import app.wallet.WalletSession
import org.java_websocket.WebSocket
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.exceptions.WebsocketNotConnectedException
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.protocols.Protocol
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject
import scenario.AuthorizationCall
import scenario.RpcCall
import scenario.RpcErrors
import scenario.SigningCall
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer

enum class ServerState { NOT_STARTED, STARTED, STOPPED }

class LocalWebSocketServer(
    private val session: WalletSession,
    sessionHolder: SessionHolder
) : WebSocketServer(
    InetSocketAddress(InetAddress.getLoopbackAddress(), session.port),
    listOf(Draft_6455(emptyList(), listOf(Protocol(PROTOCOL))))
) {
    @JvmField
    @Volatile
    var state: ServerState = ServerState.NOT_STARTED

    @Volatile
    private var connection: WebSocket? = null
    @Volatile
    private var cipher: SessionCipher? = null

    /** The session's callbacks, which take each request the dApp sends. */
    val sessionHandler get() = session.callback

    init {
        isReuseAddr = true
        isDaemon = true
    }

    override fun onStart() {
        state = ServerState.STARTED
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        if (connection != null) {
            conn.close(1008, "session already has a dApp")
            return
        }
        connection = conn
        session.handler.post(SessionTask(session, 2))
    }

    override fun onMessage(conn: WebSocket, message: String) {
        conn.close(1003, "text messages are not part of the protocol")
    }

    override fun onMessage(conn: WebSocket, message: ByteBuffer) {
        if (conn !== connection) return
        val bytes = ByteArray(message.remaining()).also { message.get(it) }
        val current = cipher
        if (current == null) hello(conn, bytes) else request(conn, current, bytes)
    }

    /** HELLO_REQ is Qd (65 bytes) || ECDSA-P256-SHA256 signature of Qd by the association key. */
    private fun hello(conn: WebSocket, bytes: ByteArray) {
        val qd = bytes.copyOfRange(0, minOf(65, bytes.size))
        val ok = bytes.size == 129 &&
            P256.verify(P256.decode(session.key), qd, bytes.copyOfRange(65, 129))
        if (!ok) {
            Log.w(TAG, "hello not signed by the association key")
            conn.close(1008, "hello not signed by the association key")
            return
        }
        val own = P256.generate()
        val sessionCipher = SessionCipher(own, P256.decode(qd), session.key)
        var response = P256.encode(own.public)
        if (session.protocolVersions.contains("v1")) {
            response += sessionCipher.encrypt(JSONObject().put("v", "v1").toString().toByteArray())
        }
        cipher = sessionCipher
        conn.send(response)
    }

    private fun request(conn: WebSocket, current: SessionCipher, bytes: ByteArray) {
        val json = try {
            JSONObject(String(current.decrypt(bytes), Charsets.UTF_8))
        } catch (e: Exception) {
            Log.w(TAG, "undecryptable message", e)
            conn.close(1008, "invalid message")
            return
        }
        val id = json.opt("id")
        val reply: (JSONObject) -> Unit = { body ->
            body.put("jsonrpc", "2.0").put("id", id)
            // Encrypting and sending under one lock keeps the sequence numbers in sending order.
            synchronized(current) {
                // A connection that closes meanwhile drops the answer, as one closed before does.
                try {
                    if (conn.isOpen) conn.send(current.encrypt(body.toString().toByteArray(Charsets.UTF_8)))
                } catch (e: WebsocketNotConnectedException) {
                }
            }
        }
        val method = json.optString("method")
        val params = json.optJSONObject("params") ?: JSONObject()
        try {
            dispatch(method, params, reply)
        } catch (e: Exception) {
            RpcCall(method, params, reply).fail(e)
        }
    }

    private fun dispatch(method: String, params: JSONObject, reply: (JSONObject) -> Unit) {
        val callbacks = sessionHandler
        // In this stub, get_capabilities falls through to the method-not-found answer below. Under
        // the protocol, wallets answer it with their limits and supported features.
        when (method) {
            "authorize" -> {
                val call = AuthorizationCall(method, params, reply)
                if (call.authToken != null) reauthorize(call) else callbacks.onAuthorizeRequest(session, call)
            }
            "reauthorize" -> reauthorize(AuthorizationCall(method, params, reply))
            "deauthorize" -> {
                val call = AuthorizationCall(method, params, reply)
                val record = call.authToken?.let { session.authRepository.find(it) }
                if (record == null) call.completeWith(JSONObject()) else callbacks.onDeauthorizedEvent(session, call, record)
            }
            "sign_transactions", "sign_and_send_transactions", "sign_messages" -> {
                val call = SigningCall(method, params, reply)
                val record = session.authState
                when {
                    record == null -> session.handler.post(SigningErrorNotifier(call, 0))
                    method == "sign_messages" && call.addresses.orEmpty().any { address ->
                        record.accounts().none { it.publicKey!!.contentEquals(address) }
                    } -> session.handler.post(SigningErrorNotifier(call, 1))
                    method == "sign_transactions" -> callbacks.onSignTransactionsRequest(session, call)
                    method == "sign_and_send_transactions" -> callbacks.onSignAndSendTransactionsRequest(session, call)
                    else -> callbacks.onSignMessagesRequest(session, call, this)
                }
            }
            else -> reply(
                JSONObject().put(
                    "error",
                    JSONObject().put("code", RpcErrors.METHOD_NOT_FOUND).put("message", "method not found: $method")
                )
            )
        }
    }

    private fun reauthorize(call: AuthorizationCall) {
        val token = call.authToken ?: throw IllegalArgumentException("reauthorize needs an auth_token")
        val record = session.authRepository.find(token)
        when {
            record == null -> session.handler.post(AuthErrorNotifier(call, 0))
            call.params.has("chain") && call.chain != record.chain -> session.handler.post(AuthErrorNotifier(call, 1))
            else -> sessionHandler.onReauthorizeRequest(session, call, record)
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        if (conn === connection) {
            sessionHandler.onSessionClosed()
        }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        Log.w(TAG, "local mobile-wallet-adapter server error", ex)
    }

    /** Stops serving, then stops the session's auth repository on the session's thread. */
    @Throws(InterruptedException::class)
    override fun stop(timeout: Int, closeMessage: String) {
        try {
            super.stop(timeout, closeMessage)
        } finally {
            session.handler.post(RepositoryLifecycleTask(session.authRepository, 0))
        }
    }

    companion object {
        const val PROTOCOL = "com.solana.mobilewalletadapter.v1"
        private const val TAG = "LocalWebSocketServer"
    }
}
