/*
 * Drives SynoNexPlugin as Dart would, sending method calls through a real FlutterEngine's executor
 * and reading replies from a queue while pumping the Robolectric main looper, where replies are
 * delivered. Calls that open a vault screen are completed by finding the activity started for a
 * result and feeding onActivityResult back through the activity binding. The answer is either
 * Wallet.approve's result or a given result code. Success replies carry one JSON string parsed
 * with JSONObject; errors are compared by code and message. Attaching to engine and then activity
 * runs before every test, and tests that need a seed create one first to get its auth token.
 */
package synonex

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import app.util.decodeBase58
import com.solanamobile.synonex.Wallet
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The vault calls, sent on the channel to the plug-in attached as the engine attaches it. */
@RunWith(RobolectricTestRunner::class)
class VaultCallsTest {
    private val engine = FlutterEngine()
    private val plugin = SynoNexPlugin()
    private lateinit var activity: Activity
    private lateinit var binding: ActivityPluginBinding

    @Before
    fun attach() {
        plugin.onAttachedToEngine(FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The binding is kept so tests can deliver activity results and permission results to the
        // plugin.
        binding = ActivityPluginBinding(activity)
        plugin.onAttachedToActivity(binding)
    }

    /** Sends the call; the queue gets the reply envelope, wrapped in a list since notImplemented is null. */
    private fun send(method: String, args: Map<String, Any?>? = null): LinkedBlockingQueue<List<Any?>> {
        val replies = LinkedBlockingQueue<List<Any?>>()
        engine.dartExecutor.sendFromDart("flutter_seed_vault_sdk", MethodCall(method, args)) { replies.put(listOf(it)) }
        return replies
    }

    /** Runs the main looper, where the replies come from, until the reply is there (or ten seconds pass). */
    private fun envelope(replies: LinkedBlockingQueue<List<Any?>>): List<*>? {
        for (i in 0 until 1000) {
            // The queue is checked before each idle, so a reply already there returns without
            // pumping; the stored element is unwrapped to the envelope list or null.
            replies.poll()?.let { return it[0] as List<*>? }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("no reply")
    }

    private fun json(replies: LinkedBlockingQueue<List<Any?>>): JSONObject {
        val reply = envelope(replies)!!
        // A success envelope holds only the result, so any other size means an error envelope, and
        // the message shows it.
        assertEquals("success expected, got $reply", 1, reply.size)
        return JSONObject(reply[0] as String)
    }

    /**
     * Keeps code and message, dropping any further entries of the error envelope.
     */
    private fun error(replies: LinkedBlockingQueue<List<Any?>>) = envelope(replies)!!.take(2)

    /** Waits for the vault screen the call starts, then feeds the given answer back as the activity would. */
    private fun answerScreen(resultCode: Int? = null): Int {
        // The screen may start only after the main looper runs, so up to 100 rounds of idling and
        // 50 ms sleeps pass; if none started, the !! below throws.
        var started = shadowOf(activity).nextStartedActivityForResult
        for (i in 0 until 100) {
            if (started != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            started = shadowOf(activity).nextStartedActivityForResult
        }
        if (resultCode != null) {
            // An explicit code is delivered with no data intent.
            binding.onActivityResult(started!!.requestCode, resultCode, null)
        } else {
            // Wallet.approve turns the started intent into the result code and data passed back.
            val approved = Wallet.approve(started!!.intent)
            binding.onActivityResult(started.requestCode, approved.resultCode, approved.resultData)
        }
        // Returns the request code so callers can check which screen the call opened.
        return started.requestCode
    }

    private fun createSeed(): Int {
        val replies = send("createSeed")
        // Success replies spell the key authorisedSeed, unlike the method names.
        assertEquals(RequestCode.REQUEST_CREATE_SEED.value, answerScreen())
        return json(replies).getJSONObject("authorisedSeed").getInt("authToken")
    }

    private fun accounts(authToken: Int, vararg paths: String) =
        json(send("getAccountsForSeed", mapOf("authToken" to authToken, "derivationPaths" to arrayListOf(*paths))))
            .getJSONArray("accountsForSeed")

    private fun verifies(publicKeyBase58: String, payload: ByteArray, signatureBase58: String): Boolean {
        // KeyFactory takes X.509-encoded keys, so the Base58-decoded raw key is appended to a
        // fixed prefix before the public key is built.
        val x509 = byteArrayOf(0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00) + publicKeyBase58.decodeBase58()
        val key = KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(x509))
        // True only if the Base58-decoded signature verifies over exactly these payload bytes with
        // that key.
        return Signature.getInstance("Ed25519").run { initVerify(key); update(payload); verify(signatureBase58.decodeBase58()) }
    }

    @Test
    fun isSynoNexAvailable() {
        // With allowSimulated true, the plugin reports the vault as available.
        assertTrue(json(send("isSynoNexAvailable", mapOf("allowSimulated" to true))).getBoolean("isSynoNexAvailable"))
    }

    @Test
    fun requestPermissionGrantedAtOnceOrAnsweredByTheUser() {
        val permission = "com.solanamobile.synonex.ACCESS_SEED_VAULT"
        // Without the permission, the call asks through the activity and leaves the reply pending
        // until a permission result arrives for the access request code; a denial resolves to
        // false.
        val asked = send("requestSynoNexPermission")
        assertEquals(permission, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        binding.onRequestPermissionsResult(RequestCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION.value, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(json(asked).getBoolean("accessSynoNexPermissionGranted"))

        val askedAgain = send("requestSynoNexPermission")
        binding.onRequestPermissionsResult(RequestCode.REQUEST_ACCESS_SEED_VAULT_PERMISSION.value, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(json(askedAgain).getBoolean("accessSynoNexPermissionGranted"))

        // Once the application holds the permission, the call answers true without waiting for any
        // permission result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        assertTrue(json(send("requestSynoNexPermission")).getBoolean("accessSynoNexPermissionGranted"))
    }

    @Test
    fun getImplementationLimitsForPurpose() {
        val limits = json(send("getImplementationLimitsForPurpose"))
        // These limits bound later tests: four signing requests exceed maxSigningRequests of 3.
        assertEquals(3, limits.getInt("maxSigningRequests"))
        assertEquals(3, limits.getInt("maxRequestedSignatures"))
        assertEquals(10, limits.getInt("maxRequestedPublicKeys"))
    }

    @Test
    fun createSeedIsListedByGetAuthorizedSeeds() {
        val authToken = createSeed()
        val seeds = json(send("getAuthorizedSeeds")).getJSONArray("authorizedSeeds")
        // single fails unless exactly one listed seed has this token, so tokens identify seeds.
        val seed = (0 until seeds.length()).map { seeds.getJSONObject(it) }.single { it.getInt("authToken") == authToken }
        // A created seed gets purpose 0 and a default name beginning with Seed and a space.
        assertEquals(0, seed.getInt("purpose"))
        assertTrue(seed.getString("name").startsWith("Seed "))
    }

    @Test
    fun importSeed() {
        val replies = send("importSeed")
        assertEquals(RequestCode.REQUEST_IMPORT_SEED.value, answerScreen())
        assertEquals(0, json(replies).getJSONObject("authorisedSeed").getInt("purpose"))
    }

    @Test
    fun deauthorizeThenAuthorizeSeed() {
        val authToken = createSeed()
        // Deauthorizing echoes the token and leaves at least one unauthorized seed to offer.
        assertEquals(authToken.toString(), json(send("deauthorizeSeed", mapOf("authToken" to authToken))).getString("authToken"))
        assertTrue(json(send("hasUnauthorizedSeeds")).getBoolean("hasUnauthorizedSeeds"))
        // The user authorizes seeds until none is left; then the vault has none to offer.
        while (json(send("hasUnauthorizedSeeds")).getBoolean("hasUnauthorizedSeeds")) {
            val replies = send("authorizeSeed")
            assertEquals(RequestCode.REQUEST_AUTHORIZE_SEED_ACCESS.value, answerScreen())
            // Every seed authorized here gets a token greater than the one first created.
            assertTrue(json(replies).getJSONObject("authorisedSeed").getInt("authToken") > authToken)
        }
        // With nothing left to authorize, the approved screen still ends in AUTHORIZE_SEED_ERROR,
        // and deauthorizing the token already removed fails.
        val replies = send("authorizeSeed")
        answerScreen()
        assertEquals("AUTHORIZE_SEED_ERROR", error(replies)[0])
        assertEquals("DEAUTHORIZE_SEED_ERROR", error(send("deauthorizeSeed", mapOf("authToken" to authToken)))[0])
    }

    @Test
    fun getAccountsForSeedTakesTheIndexFromThePath() {
        val authToken = createSeed()
        // A bip44 path's first component is the index and is expanded, so bip44:/3'/0' resolves to
        // bip32:/m/44'/501'/3'/0'; a bip32 path takes its index from the component after 501'.
        val found = accounts(authToken, "bip44:/2'", "bip44:/3'/0'", "bip32:/m/44'/501'/4'", "bip32:/m/44'/501'/5'/0'")
        assertEquals(listOf(2, 3, 4, 5), (0 until found.length()).map { found.getJSONObject(it).getInt("index") })
        val account = found.getJSONObject(1)
        assertEquals("bip32:/m/44'/501'/3'/0'", account.getString("resolvedDerivationPath"))
        // Without a stored name, an account's name is the first ten characters of its encoded
        // public key.
        assertEquals(account.getString("publicKeyEncoded").substring(0, 10), account.getString("name"))
        // A path the vault holds no account for fails, with the IllegalStateException text as the
        // message.
        val unknown = error(send("getAccountsForSeed", mapOf("authToken" to authToken, "derivationPaths" to arrayListOf("bip44:/50'"))))
        assertEquals(listOf("GET_ACCOUNTS_FOR_SEED_ERROR", "java.lang.IllegalStateException: Failed to find expected account 'bip44:/50''"), unknown)
    }

    @Test
    fun updateAccountFields() {
        val authToken = createSeed()
        val id = accounts(authToken, "bip44:/1'").getJSONObject(0).getInt("id")
        val ids = mapOf("authToken" to authToken, "accountId" to id)
        // Updates succeed with a null result, so each envelope holds a single null.
        assertEquals(listOf(null), envelope(send("updateAccountName", ids + ("accountName" to "Savings"))))
        assertEquals(listOf(null), envelope(send("updateAccountIsWalletInUse", ids + ("isWalletInUse" to true))))
        assertEquals(listOf(null), envelope(send("updateAccountIsValid", ids + ("isValid" to true))))
        // Fetching the same path again shows the stored name and both flags.
        val account = accounts(authToken, "bip44:/1'").getJSONObject(0)
        assertEquals("Savings", account.getString("name"))
        assertTrue(account.getBoolean("isWalletInUse"))
        assertTrue(account.getBoolean("isValid"))
        // An account id of -1 matches no account and fails with the name update's error code.
        assertEquals("UPDATE_ACCOUNT_NAME_ERROR", error(send("updateAccountName", ids + ("accountId" to -1) + ("accountName" to "x")))[0])
    }

    @Test
    fun signTransactionWithTheAccountKey() {
        val authToken = createSeed()
        val publicKey = accounts(authToken, "bip44:/0'/0'").getJSONObject(0).getString("publicKeyEncoded")
        // The bytes travel as ints; 255 arrives as the byte -1, which is why the payload verified
        // below is 1, 2, -1.
        val replies = send("signTransaction", mapOf("authToken" to authToken, "derivationPath" to "bip44:/0'/0'", "transactionBytes" to arrayListOf(1, 2, 255)))
        assertEquals(RequestCode.REQUEST_SIGN_TRANSACTION.value, answerScreen())
        val response = json(replies).getJSONArray("signingResponses").getJSONObject(0)
        // bip44:/0'/0' resolves to bip32:/m/44'/501'/0'/0', the same expansion that account lookup
        // uses.
        assertEquals("bip32:/m/44'/501'/0'/0'", response.getJSONArray("resolvedDerivationPaths").getString(0))
        assertTrue(verifies(publicKey, byteArrayOf(1, 2, -1), response.getJSONArray("signatures").getString(0)))
    }

    /**
     * Builds one request per payload, each asking for a signature from bip44:/0', as a HashMap
     * holding an ArrayList of HashMaps.
     */
    private fun signingRequests(vararg payloads: List<Int>) = mapOf(
        "signingRequests" to ArrayList(payloads.map { hashMapOf("payload" to ArrayList(it), "requestedSignatures" to arrayListOf("bip44:/0'")) })
    ).let { HashMap(it) }

    @Test
    fun signTransactionsAndSignMessages() {
        val authToken = createSeed()
        val publicKey = accounts(authToken, "bip44:/0'").getJSONObject(0).getString("publicKeyEncoded")
        for ((method, code) in listOf("signTransactions" to RequestCode.REQUEST_SIGN_TRANSACTIONS, "signMessages" to RequestCode.REQUEST_SIGN_MESSAGES)) {
            val replies = send(method, mapOf("authToken" to authToken, "signingRequests" to signingRequests(listOf(7), listOf(8, 9))))
            assertEquals(code.value, answerScreen())
            val responses = json(replies).getJSONArray("signingResponses")
            assertEquals(2, responses.length())
            // The second response verifies against the second payload, so responses keep request
            // order.
            assertTrue(verifies(publicKey, byteArrayOf(8, 9), responses.getJSONObject(1).getJSONArray("signatures").getString(0)))
        }
    }

    @Test
    fun vaultScreenRefusedOrCancelled() {
        val authToken = createSeed()
        // Four requests exceed the limit of three; the screen still opens, and the approved answer
        // carries the limit-exceeded code, quoted in the error message.
        val overLimit = send("signMessages", mapOf("authToken" to authToken, "signingRequests" to signingRequests(listOf(1), listOf(2), listOf(3), listOf(4))))
        answerScreen()
        assertEquals(listOf("SIGN_MESSAGES_ERROR", "java.lang.IllegalStateException: signMessages failed with result code ${Wallet.RESULT_IMPLEMENTATION_LIMIT_EXCEEDED}"), error(overLimit))
        val cancelled = send("signTransactions", mapOf("authToken" to authToken, "signingRequests" to signingRequests(listOf(1))))
        answerScreen(Activity.RESULT_CANCELED)
        assertEquals("SIGN_TRANSACTION_ERROR", error(cancelled)[0])
        val create = send("createSeed")
        answerScreen(Activity.RESULT_CANCELED)
        // RESULT_CANCELED is 0, which is the code quoted in the message.
        assertEquals(listOf("CREATE_SEED_ERROR", "java.lang.IllegalStateException: createSeed failed with result code 0"), error(create))
    }

    @Test
    fun missingArguments() {
        // Every argument any listed method needs is present, so dropping one key per call isolates
        // that key's check; keys a method does not read are ignored.
        val all = mapOf(
            "allowSimulated" to true, "authToken" to 1, "derivationPaths" to arrayListOf("bip44:/0'"), "accountId" to 1,
            "accountName" to "a", "isWalletInUse" to true, "isValid" to true, "derivationPath" to "bip44:/0'",
            "transactionBytes" to arrayListOf(1), "signingRequests" to signingRequests(listOf(1))
        )
        val cases = listOf(
            Triple("isSynoNexAvailable", "IS_SEED_VAULT_AVAILABLE_ERROR", listOf("allowSimulated")),
            Triple("getAccountsForSeed", "GET_ACCOUNTS_FOR_SEED_ERROR", listOf("authToken", "derivationPaths")),
            Triple("deauthorizeSeed", "DEAUTHORIZE_SEED_ERROR", listOf("authToken")),
            Triple("updateAccountName", "UPDATE_ACCOUNT_NAME_ERROR", listOf("authToken", "accountId", "accountName")),
            Triple("updateAccountIsWalletInUse", "UPDATE_ACCOUNT_IS_WALLET_IN_USE_ERROR", listOf("authToken", "accountId", "isWalletInUse")),
            Triple("updateAccountIsValid", "UPDATE_ACCOUNT_IS_VALID_ERROR", listOf("authToken", "accountId", "isValid")),
            Triple("signTransaction", "SIGN_TRANSACTION_ERROR", listOf("authToken", "derivationPath", "transactionBytes")),
            Triple("signTransactions", "SIGN_TRANSACTIONS_ERROR", listOf("authToken", "signingRequests")),
            Triple("signMessages", "SIGN_MESSAGES_ERROR", listOf("authToken", "signingRequests"))
        )
        for ((method, code, keys) in cases) {
            for (key in keys) {
                // The error must name the dropped key, so each key is checked on its own and
                // reported under that method's code.
                assertEquals("$method without $key", listOf(code, "$key argument is null."), error(send(method, all - key)))
            }
        }
    }

    @Test
    fun withoutActivityNothingStartsAndNothingPendingIsNotHandled() {
        // With nothing pending, the binding reports the result as not handled.
        assertFalse(binding.onActivityResult(RequestCode.REQUEST_CREATE_SEED.value, Activity.RESULT_OK, null))
        plugin.onDetachedFromActivity()
        val replies = send("createSeed")
        // After detaching, idling lets the call run, yet no screen starts and no reply is sent.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(replies.poll())
    }

    @Test
    fun unknownMethodIsNotImplemented() {
        // Polled with no looper idling, so the not-implemented reply arrives without the main
        // looper running.
        assertEquals(listOf(null), send("noSuchMethod").poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun streamHandlersHandTheirSinksToThePlugin() {
        val events = LinkedBlockingQueue<Any>()
        for (channel in listOf("flutter_seed_vault_sdk_stream", "flutter_seed_vault_sdk_stream_posm")) {
            // Each channel's Dart-side handler records the channel together with its message, so
            // events show which sink sent them.
            engine.dartExecutor.setDartMessageHandler(channel) { message, _ -> events.put(channel to message) }
            // A listen call makes the plugin keep that channel's sink, seen in eventSink,
            // eventSinkPoSM and the service's eventSink.
            engine.dartExecutor.sendFromDart(channel, MethodCall("listen", null)) { }
        }
        assertNotNull(plugin.mobileWalletAdapterService.eventSink)
        plugin.eventSink!!.success("main")
        plugin.eventSinkPoSM!!.success("posm")
        // Each sink delivers only to its own channel, in the order sent.
        assertEquals("flutter_seed_vault_sdk_stream" to listOf("main"), events.poll())
        assertEquals("flutter_seed_vault_sdk_stream_posm" to listOf("posm"), events.poll())
    }
}
