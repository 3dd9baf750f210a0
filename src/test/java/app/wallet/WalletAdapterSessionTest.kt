/*
 * Drives a whole wallet-adapter session in one process. A DappClient connects over the association
 * URI that the plug-in is launched with, then sends calls such as authorize and sign_transactions.
 * The test plays the Dart side: it sends method calls on the plug-in's method channel and reads
 * the events the plug-in emits on its stream channel. Each dApp request shows up as an event and
 * is answered by a matching mobileWalletAdapterProcess call; only then does the dApp's future
 * complete. The work crosses threads, so the helpers pump the main looper until an event or a
 * future arrives.
 */
package app.wallet

import android.content.Context
import android.os.Looper
import android.os.PowerManager
import app.util.SigningCodec
import dapp.DappClient
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import synonex.SynoNexPlugin

/** The wallet-adapter session: the dApp stand-in on one side, the plug-in attached as the engine attaches it on the other. */
@RunWith(RobolectricTestRunner::class)
class WalletAdapterSessionTest {
    private val engine = FlutterEngine()
    private val plugin = SynoNexPlugin()
    /**
     * Every message the plug-in sends on the stream channel, in arrival order. event() takes them
     * one at a time.
     */
    private val events = LinkedBlockingQueue<List<*>>()
    /**
     * The 32-byte public key used for every account and signing call in these tests.
     */
    private val key = ByteArray(32) { it.toByte() }

    @Before
    fun attach() {
        plugin.onAttachedToEngine(FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine))
        // The handler is registered before listen is sent, so no event is missed; each message is
        // a list.
        engine.dartExecutor.setDartMessageHandler("flutter_seed_vault_sdk_stream") { message, _ -> events.put(message as List<*>) }
        // Subscribing makes the plug-in start sending events on the stream channel.
        engine.dartExecutor.sendFromDart("flutter_seed_vault_sdk_stream", MethodCall("listen", null)) { }
    }

    /** Runs the main looper until [done] holds (or ten seconds pass). */
    private fun pump(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Sleeping between idles lets the dApp's and the plug-in's background threads make
        // progress.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails the test if the condition still does not hold at the deadline.
        assertTrue("timed out", done())
    }

    /**
     * Pumps until the future is done, so get() then returns at once or throws the future's
     * failure.
     */
    private fun <T> await(future: CompletableFuture<T>): T { pump { future.isDone }; return future.get() }

    /**
     * Waits for the next stream event and removes it, so each call consumes exactly one event.
     */
    private fun event(): List<*> { pump { events.isNotEmpty() }; return events.poll()!! }

    /**
     * An event carries a single JSON string; this parses it.
     */
    private fun json(envelope: List<*>) = JSONObject(envelope.single() as String)

    /**
     * Sends a method call as the Dart side would. A success reply is the list [null]; an error
     * reply holds the error code first and the message second.
     */
    private fun call(method: String, args: Map<String, Any?>?): List<*>? {
        val reply = CompletableFuture<Any?>()
        engine.dartExecutor.sendFromDart("flutter_seed_vault_sdk", MethodCall(method, args)) { reply.complete(it) }
        // Idling once runs the plug-in's handler. A reply that has not arrived by then comes back
        // as the list "no reply", which fails the tests' comparisons.
        shadowOf(Looper.getMainLooper()).idle()
        return reply.getNow(listOf("no reply")) as List<*>?
    }

    /**
     * Launches the plug-in with a view intent whose data is the association URI and whose calling
     * package is from.
     */
    private fun launch(data: String?, from: String? = "com.example.dapp"): List<*>? = call(
        "mobileWalletAdapterProcessLaunch",
        mapOf("intent" to hashMapOf("fromPackageName" to from, "fromSignatures" to null, "action" to "android.intent.action.VIEW",
            "data" to data, "categories" to null, "extra" to null))
    )

    private fun connected(from: String? = "com.example.dapp"): DappClient {
        val dapp = DappClient()
        // The launch reply is not checked here; the next line waits until the dApp has connected.
        launch(dapp.associationUri(), from)
        await(dapp.connect())
        return dapp
    }

    private val identity = JSONObject().put("identity", JSONObject().put("uri", "https://example.com").put("name", "Example"))
        .put("chain", "solana:devnet")

    /**
     * Answers a pending authorise request. The key goes over as a list of ints. Entries in extra
     * replace or add to the defaults, because Map plus lets the right-hand side win.
     */
    private fun authorise(authorised: Boolean, extra: Map<String, Any?> = emptyMap()) = call(
        "mobileWalletAdapterProcessAuthorisationStatus",
        mapOf("authorised" to authorised, "verified" to true, "publicKeyBytes" to ArrayList(key.map { it.toInt() }),
            "accountLabel" to "Main", "authorizationScope" to "https://example.com", "associationType" to "local",
            "chain" to "solana:devnet") + extra
    )

    /** Connects and authorizes; returns the dApp and the auth token. */
    private fun authorized(from: String? = "com.example.dapp"): Pair<DappClient, String> {
        val dapp = connected(from)
        val answer = dapp.call("authorize", identity)
        // Consumes the authorise request event before answering it.
        event()
        authorise(true)
        val response = await(answer)
        // Shows the whole response as the failure message if it has no result.
        assertTrue(response.toString(), response.has("result"))
        return dapp to response.getJSONObject("result").getString("auth_token")
    }

    @Test
    fun launchServesLocalAssociationsOnly() {
        val dapp = DappClient()
        // The first launch with a fresh association URI succeeds.
        assertEquals(listOf(null), launch(dapp.associationUri()))
        await(dapp.connect())
        // The association key of the running session, reused below in both a local and a remote
        // URI.
        val key = dapp.associationUri().substringAfter("association=").substringBefore("&")
        for (data in listOf(null, "solana-wallet:/v1/associate/local?association=$key",
            "solana-wallet:/v1/associate/remote?association=$key&reflector=example.com&id=1")) {
            // After the dApp has connected, every further launch fails with the launch error code.
            // This holds for no data, a repeated local association and a remote association alike.
            assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_LAUNCH_ERROR", launch(data)!![0])
        }
    }

    @Test
    fun approvedAuthorizeGivesTheDappItsTokenAndDartTheStatus() {
        val dapp = connected()
        val answer = dapp.call("authorize", identity)
        val request = json(event())
        assertEquals("authorise", request.getString("requestType"))
        assertEquals(true, request.getBoolean("verified"))
        assertEquals("https://example.com", request.getString("authorizationScope"))
        // The codec hands lists over as lists.
        assertEquals(listOf(null), authorise(true, mapOf("features" to arrayListOf("solana:signTransactions"), "addresses" to arrayListOf<String>())))
        val account = await(answer).getJSONObject("result").getJSONArray("accounts").getJSONObject(0)
        // The account address decodes to the key sent in the authorise answer.
        assertArrayEquals(key, DappClient.decode(account.getString("address")))
        assertEquals("solana:signTransactions", account.getJSONArray("features").getString(0))
        val status = json(event())
        // After the dApp is answered, Dart gets a processAuthorisation status event carrying the
        // key in Base58.
        assertEquals("processAuthorisation", status.getString("requestType"))
        assertEquals(SigningCodec.encode(key), status.getString("publicKeyEncoded"))
    }

    @Test
    fun declinedOrInvalidAuthorizeIsRefusedOnceAndReportedAsError() {
        val dapp = connected()
        val answer = dapp.call("authorize", identity)
        event()
        authorise(false)
        // A declined answer reaches the dApp as an error with code -1, and reaches Dart as an
        // error event.
        assertEquals(-1, await(answer).getJSONObject("error").getInt("code"))
        assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR", event()[0])
        // Answered once: a second answer is refused, and the session stays unauthorized.
        assertEquals("There is no pending authorise request to process.", authorise(true)!![1])
        val refused = await(dapp.call("sign_transactions", JSONObject().put("payloads", JSONArray(listOf(DappClient.encode(key))))))
        assertEquals("Session not authorized for privileged requests", refused.getJSONObject("error").getString("message"))
        val badChain = dapp.call("authorize", JSONObject(identity.toString()).put("chain", "not a chain"))
        // An invalid chain is rejected with -32602, JSON-RPC's invalid-params code, and the next
        // event Dart gets is the error rather than an authorise request.
        assertEquals(-32602, await(badChain).getJSONObject("error").getInt("code"))
        assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_AUTHORISATION_STATUS_ERROR", event()[0])
    }

    @Test
    fun verificationFallsBackToItsDefaultAfterItsTimeOut() {
        // The launch carries no calling package.
        val dapp = connected(from = null)
        dapp.call("authorize", identity)
        // Waits until the service holds the authorize request.
        pump { plugin.mobileWalletAdapterService.callbacks?.authorizeRequest != null }
        shadowOf(Looper.getMainLooper()).idle()
        // No event yet: the request is held while verification runs.
        assertTrue(events.isEmpty())
        // Advancing the looper clock by three seconds passes the verification time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val request = json(event())
        // The fallback marks the request unverified and sends an empty scope.
        assertEquals(false, request.getBoolean("verified"))
        assertEquals("", request.getString("authorizationScope"))
    }

    @Test
    fun anEarlierSessionHangingUpLeavesTheCurrentOneOpen() {
        val first = connected()
        // Read before the second connection, since localAssociation then refers to the new
        // session.
        val firstServer = plugin.mobileWalletAdapterService.localAssociation!!.server
        val second = connected()
        first.close()
        // Waits until the first server has dropped its closed connection.
        pump { firstServer.connections.isEmpty() }
        // The wallet hears of the hang-up shortly after: give it half a second to (wrongly) close the current session.
        repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        // The current session survives the earlier session's hang-up.
        assertTrue(plugin.mobileWalletAdapterService.localAssociation!!.state != SessionState.CLOSED)
        second.call("authorize", identity)
        assertEquals("authorise", json(event()).getString("requestType"))
    }

    @Test
    fun reauthorizeAndDeauthorizeFollowTheToken() {
        val (dapp, token) = authorized()
        event()
        val again = await(dapp.call("reauthorize", JSONObject(identity.toString()).put("auth_token", token)))
        // Reauthorizing returns a fresh token and sends Dart a reauthorise event.
        assertTrue(again.getJSONObject("result").getString("auth_token") != token)
        assertEquals("reauthorise", json(event()).getString("requestType"))
        val newToken = again.getJSONObject("result").getString("auth_token")
        val elsewhere = JSONObject().put("identity", JSONObject().put("uri", "https://other.org")).put("auth_token", newToken)
        // The new token is refused for a different identity URI, and Dart gets an error event.
        assertEquals("app declined reauthorization request", await(dapp.call("reauthorize", elsewhere)).getJSONObject("error").getString("message"))
        assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_REAUTHORISATION_STATUS_ERROR", event()[0])
        // Deauthorizing answers with an empty result object, and the token becomes stale.
        assertEquals(0, await(dapp.call("deauthorize", JSONObject().put("auth_token", newToken))).getJSONObject("result").length())
        val stale = await(dapp.call("reauthorize", JSONObject(identity.toString()).put("auth_token", newToken)))
        assertEquals("auth_token not valid for this request", stale.getJSONObject("error").getString("message"))
    }

    @Test
    fun signRequestsReachDartAndItsAnswersReachTheDapp() {
        val (dapp, _) = authorized()
        event()
        val payload = byteArrayOf(7, 8, 9)
        val signed = byteArrayOf(1, 2, 3, 4)
        // Each row holds the method, the status call suffix, the answer argument, the result key
        // and the request type. Kotlin's List destructuring takes the first five entries.
        for ((method, status, argument, resultKey, requestType) in listOf(
            listOf("sign_transactions", "SignTransactionsStatus", "signedPayloads", "signed_payloads", "signTransactions"),
            listOf("sign_and_send_transactions", "SignAndSendTransactionsStatus", "signatures", "signatures", "signAndSendTransactions"),
            listOf("sign_messages", "SignMessagesStatus", "signedPayloads", "signed_payloads", "signMessages"))) {
            val params = JSONObject().put("payloads", JSONArray(listOf(DappClient.encode(payload))))
                .put("addresses", JSONArray(listOf(DappClient.encode(key))))
            val answer = dapp.call(method, params)
            // The request reaches Dart with its payloads re-encoded in Base58.
            val request = json(event())
            assertEquals(requestType, request.getString("requestType"))
            assertEquals(SigningCodec.encode(payload), request.getJSONArray("payloads").getString(0))
            // Answering with the signed bytes completes the dApp call; Dart then gets an event
            // echoing the answer.
            call("mobileWalletAdapterProcess$status", mapOf("authorizationScope" to "https://example.com",
                "authorizedPublicKey" to SigningCodec.encode(key), "chain" to "solana:devnet",
                argument to arrayListOf(SigningCodec.encode(signed))))
            val result = await(answer).getJSONObject("result").getJSONArray(resultKey)
            assertArrayEquals(method, signed, DappClient.decode(result.getString(0)))
            assertEquals(SigningCodec.encode(signed), json(event()).getJSONArray(argument).getString(0))
            // A second answer finds nothing pending.
            assertTrue(method, (call("mobileWalletAdapterProcess$status", mapOf<String, Any?>())!![1] as String).startsWith("There is no pending"))
        }
    }

    @Test
    fun signRequestOfAnUntrustedCallerFails() {
        // Authorizing works for another calling package, but its signing request then fails.
        val (dapp, _) = authorized(from = "com.other.app")
        event()
        val answer = dapp.call("sign_transactions", JSONObject().put("payloads", JSONArray(listOf(DappClient.encode(key)))))
        val failure = event()
        assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_SIGN_TRANSACTIONS_ERROR", failure[0])
        assertTrue((failure[1] as String).startsWith("onSignTransactionsRequest FAILED"))
        // The dApp gets error code -3.
        assertEquals(-3, await(answer).getJSONObject("error").getInt("code"))
    }

    @Test
    fun cancelClosesTheSessionAndEndsWhatIsPending() {
        val (dapp, _) = authorized()
        event()
        val answer = dapp.call("sign_transactions", JSONObject().put("payloads", JSONArray(listOf(DappClient.encode(key)))))
        event()
        // Cancelling answers with a JSON result of true.
        assertEquals(true, json(call("mobileWalletAdapterProcessCancelRequest", null)!!).getBoolean("result"))
        // handle maps a failed future to true as well, so the check passes whether the call ends
        // with an error response or an exception.
        assertTrue(await(answer.handle { r, _ -> r?.has("error") ?: true }))
        // Dart is told the session closed, and the dApp's closed future completes.
        assertEquals("sessionClosed", json(event()).getString("requestType"))
        await(dapp.closed)
    }

    @Test
    fun processCallsWithNothingPendingOrAnArgumentMissingFail() {
        for ((method, code) in listOf("AuthorisationStatus" to "AUTHORISATION_STATUS", "SignTransactionsStatus" to "SIGN_TRANSACTIONS",
            "SignAndSendTransactionsStatus" to "SIGN_AND_SEND_TRANSACTIONS", "SignMessagesStatus" to "SIGN_MESSAGES")) {
            // With nothing pending, each status call fails with its own error code before its
            // arguments are read.
            val reply = call("mobileWalletAdapterProcess$method", emptyMap())!!
            assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_${code}_ERROR", reply[0])
            assertTrue(reply[1] as String, (reply[1] as String).startsWith("There is no pending"))
        }
        val (dapp, _) = authorized()
        event()
        dapp.call("sign_transactions", JSONObject().put("payloads", JSONArray(listOf(DappClient.encode(key)))))
        event()
        // With a sign request pending, the missing chain argument is reported.
        val reply = call("mobileWalletAdapterProcessSignTransactionsStatus", mapOf("authorizationScope" to "s", "authorizedPublicKey" to "k"))!!
        assertEquals("chain argument is null.", reply[1])
    }

    @Test
    fun noConnectionInPowerSaveModeTimesOut() {
        val power = RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE) as PowerManager
        // In power-save mode, the plug-in waits for a connection that never comes, because this
        // dApp never connects.
        shadowOf(power).setIsPowerSaveMode(true)
        launch(DappClient().associationUri())
        // The wait ends with this time-out error, after which Dart is told that the session
        // closed.
        val timeout = event()
        assertEquals("MOBILE_WALLET_ADAPTER_PROCESS_ON_LOW_POWER_AND_NO_CONNECTION_ERROR", timeout[0])
        assertEquals("sessionClosed", json(event()).getString("requestType"))
    }
}
