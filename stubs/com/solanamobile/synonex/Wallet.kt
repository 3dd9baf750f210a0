// Stand-in for the key vault: an in-memory vault that keeps seeds, the auth tokens it issued for them and their
// accounts; builds the intents that start its screens, answers a screen as a user who approves would (approve),
// decodes those answers, derives accounts (SLIP-10) and signs with Ed25519 from the JDK.
package com.solanamobile.synonex

import android.app.Activity
import android.app.Instrumentation
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import app.util.encodeBase58
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.EdECPrivateKeySpec
import java.security.spec.NamedParameterSpec
import javax.crypto.Mac
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object Wallet {
    const val PURPOSE_SIGN_SOLANA_TRANSACTION = 0

    const val RESULT_INVALID_AUTH_TOKEN = Activity.RESULT_FIRST_USER
    const val RESULT_IMPLEMENTATION_LIMIT_EXCEEDED = Activity.RESULT_FIRST_USER + 1
    const val RESULT_INVALID_DERIVATION_PATH = Activity.RESULT_FIRST_USER + 2
    const val RESULT_NO_AVAILABLE_SEEDS = Activity.RESULT_FIRST_USER + 3

    private const val ACTION_AUTHORIZE_SEED = "com.solanamobile.synonex.AUTHORIZE_SEED_ACCESS"
    private const val ACTION_CREATE_SEED = "com.solanamobile.synonex.CREATE_SEED"
    private const val ACTION_IMPORT_SEED = "com.solanamobile.synonex.IMPORT_SEED"
    private const val ACTION_SIGN_TRANSACTIONS = "com.solanamobile.synonex.SIGN_TRANSACTIONS"
    private const val ACTION_SIGN_MESSAGES = "com.solanamobile.synonex.SIGN_MESSAGES"
    private const val EXTRA_PURPOSE = "purpose"
    private const val EXTRA_AUTH_TOKEN = "authToken"
    private const val EXTRA_SIGNING_REQUESTS = "signingRequests"
    private const val EXTRA_SIGNING_RESPONSES = "signingResponses"

    private const val MAX_SIGNING_REQUESTS = 3L
    private const val MAX_REQUESTED_SIGNATURES = 3L
    private const val MAX_REQUESTED_PUBLIC_KEYS = 10L
    /** Accounts the vault derives for a seed when it is authorized: bip44 account i' and i'/0' for i below this. */
    private const val KNOWN_ACCOUNTS = 10

    private class SeedRecord(val seed: ByteArray, val name: String)
    private class Authorization(val token: Long, val seed: SeedRecord, val purpose: Int) {
        val accounts = ArrayList<AccountRecord>()
    }
    private class AccountRecord(val id: Long, val path: String, val publicKey: ByteArray) {
        var name = ""
        var isUserWallet = false
        var isValid = false
    }

    private val seeds = ArrayList<SeedRecord>()
    private val authorizations = LinkedHashMap<Long, Authorization>()
    private var lastAuthToken = 0L
    private var lastAccountId = 0L

    @JvmStatic
    fun getImplementationLimitsForPurpose(context: Context, purpose: Int): Map<String, Long> {
        checkPurpose(purpose)
        return mapOf(
            "MaxSigningRequests" to MAX_SIGNING_REQUESTS,
            "MaxRequestedSignatures" to MAX_REQUESTED_SIGNATURES,
            "MaxRequestedPublicKeys" to MAX_REQUESTED_PUBLIC_KEYS
        )
    }

    @JvmStatic
    @Synchronized
    fun hasUnauthorizedSeedsForPurpose(context: Context, purpose: Int): Boolean {
        checkPurpose(purpose)
        return seeds.any { unauthorized(it, purpose) }
    }

    @JvmStatic
    @Synchronized
    fun getAuthorizedSeeds(context: Context, projection: Array<String>): Cursor =
        seedCursor(projection, authorizations.values)

    @JvmStatic
    @Synchronized
    fun getAuthorizedSeed(context: Context, authToken: Long, projection: Array<String>): Cursor =
        seedCursor(projection, listOfNotNull(authorizations[authToken]))

    @JvmStatic
    @Synchronized
    fun deauthorizeSeed(context: Context, authToken: Long) {
        authorizations.remove(authorization(authToken).token)
    }

    @JvmStatic
    @Synchronized
    fun getAccounts(context: Context, authToken: Long, projection: Array<String>, filterOnColumn: String, value: String): Cursor {
        val cursor = MatrixCursor(projection)
        for (account in authorization(authToken).accounts) {
            if (accountValue(account, filterOnColumn).toString() != value) continue
            cursor.addRow(projection.map { accountValue(account, it) })
        }
        return cursor
    }

    @JvmStatic
    @Synchronized
    fun updateAccountName(context: Context, authToken: Long, accountId: Long, name: String?) {
        account(authToken, accountId).name = name ?: ""
    }

    @JvmStatic
    @Synchronized
    fun updateAccountIsUserWallet(context: Context, authToken: Long, accountId: Long, isUserWallet: Boolean) {
        account(authToken, accountId).isUserWallet = isUserWallet
    }

    @JvmStatic
    @Synchronized
    fun updateAccountIsValid(context: Context, authToken: Long, accountId: Long, isValid: Boolean) {
        account(authToken, accountId).isValid = isValid
    }

    /** A bip44 path becomes the full bip32 path of the purpose (m/44'/501'/...); a bip32 path stays as it is. */
    @JvmStatic
    fun resolveDerivationPath(context: Context, derivationPath: Uri, purpose: Int): Uri {
        checkPurpose(purpose)
        return BipDerivationPath.resolve(BipDerivationPath.fromUri(derivationPath)).toUri()
    }

    @JvmStatic
    fun authorizeSeed(purpose: Int): Intent = Intent(ACTION_AUTHORIZE_SEED).putExtra(EXTRA_PURPOSE, checkPurpose(purpose))

    @JvmStatic
    fun createSeed(purpose: Int): Intent = Intent(ACTION_CREATE_SEED).putExtra(EXTRA_PURPOSE, checkPurpose(purpose))

    @JvmStatic
    fun importSeed(purpose: Int): Intent = Intent(ACTION_IMPORT_SEED).putExtra(EXTRA_PURPOSE, checkPurpose(purpose))

    @JvmStatic
    fun signTransaction(authToken: Long, derivationPath: Uri, transaction: ByteArray): Intent =
        signTransactions(authToken, arrayListOf(SigningRequest(transaction, listOf(derivationPath))))

    @JvmStatic
    fun signTransactions(authToken: Long, signingRequests: ArrayList<SigningRequest>): Intent =
        signingIntent(ACTION_SIGN_TRANSACTIONS, authToken, signingRequests)

    @JvmStatic
    fun signMessages(authToken: Long, signingRequests: ArrayList<SigningRequest>): Intent =
        signingIntent(ACTION_SIGN_MESSAGES, authToken, signingRequests)

    @JvmStatic
    fun onAuthorizeSeedResult(resultCode: Int, result: Intent?): Long = authTokenOf("authorizeSeed", resultCode, result)

    @JvmStatic
    fun onCreateSeedResult(resultCode: Int, result: Intent?): Long = authTokenOf("createSeed", resultCode, result)

    @JvmStatic
    fun onImportSeedResult(resultCode: Int, result: Intent?): Long = authTokenOf("importSeed", resultCode, result)

    @JvmStatic
    fun onSignTransactionsResult(resultCode: Int, result: Intent?): ArrayList<SigningResponse> =
        responsesOf("signTransactions", resultCode, result)

    @JvmStatic
    fun onSignMessagesResult(resultCode: Int, result: Intent?): ArrayList<SigningResponse> =
        responsesOf("signMessages", resultCode, result)

    /**
     * What the vault's screen started with [intent] hands back when the user approves: authorize picks the first
     * seed not yet authorized for the purpose, create makes a new seed, import takes the seed of [importedPhrase]
     * (BIP-39, empty passphrase; a fresh random seed when null), and signing signs every payload with the key of
     * each requested path. A request the user cannot approve gets the vault's error result code and no data.
     */
    @JvmStatic
    @Synchronized
    fun approve(intent: Intent, importedPhrase: String? = null): Instrumentation.ActivityResult {
        val purpose = intent.getIntExtra(EXTRA_PURPOSE, PURPOSE_SIGN_SOLANA_TRANSACTION)
        return when (intent.action) {
            ACTION_AUTHORIZE_SEED -> seeds.firstOrNull { unauthorized(it, purpose) }
                ?.let { authorize(it, purpose) }
                ?: Instrumentation.ActivityResult(RESULT_NO_AVAILABLE_SEEDS, null)
            ACTION_CREATE_SEED -> authorize(addSeed(randomSeed(), "Seed ${seeds.size + 1}"), purpose)
            ACTION_IMPORT_SEED -> authorize(
                addSeed(importedPhrase?.let { phraseSeed(it) } ?: randomSeed(), "Imported seed ${seeds.size + 1}"),
                purpose
            )
            ACTION_SIGN_TRANSACTIONS, ACTION_SIGN_MESSAGES -> sign(intent)
            else -> throw IllegalArgumentException("Not an intent of the vault's screens: $intent")
        }
    }

    private fun checkPurpose(purpose: Int): Int {
        require(purpose == PURPOSE_SIGN_SOLANA_TRANSACTION) { "Unsupported purpose $purpose" }
        return purpose
    }

    private fun unauthorized(seed: SeedRecord, purpose: Int) =
        authorizations.values.none { it.seed === seed && it.purpose == purpose }

    private fun authorization(authToken: Long): Authorization =
        authorizations[authToken] ?: throw IllegalArgumentException("Auth token $authToken is not authorized")

    private fun account(authToken: Long, accountId: Long): AccountRecord =
        authorization(authToken).accounts.firstOrNull { it.id == accountId }
            ?: throw IllegalArgumentException("No account $accountId for auth token $authToken")

    private fun seedCursor(projection: Array<String>, rows: Collection<Authorization>): Cursor {
        val cursor = MatrixCursor(projection)
        for (authorization in rows) {
            cursor.addRow(projection.map {
                when (it) {
                    WalletContractV1.AUTHORIZED_SEEDS_AUTH_TOKEN -> authorization.token
                    WalletContractV1.AUTHORIZED_SEEDS_AUTH_PURPOSE -> authorization.purpose
                    WalletContractV1.AUTHORIZED_SEEDS_SEED_NAME -> authorization.seed.name
                    else -> throw IllegalArgumentException("Unknown column $it")
                }
            })
        }
        return cursor
    }

    private fun accountValue(account: AccountRecord, column: String): Any = when (column) {
        WalletContractV1.ACCOUNTS_ACCOUNT_ID -> account.id
        WalletContractV1.ACCOUNTS_BIP32_DERIVATION_PATH -> account.path
        WalletContractV1.ACCOUNTS_PUBLIC_KEY_RAW -> account.publicKey
        WalletContractV1.ACCOUNTS_PUBLIC_KEY_ENCODED -> account.publicKey.encodeBase58()
        WalletContractV1.ACCOUNTS_ACCOUNT_NAME -> account.name
        WalletContractV1.ACCOUNTS_ACCOUNT_IS_USER_WALLET -> if (account.isUserWallet) 1 else 0
        WalletContractV1.ACCOUNTS_ACCOUNT_IS_VALID -> if (account.isValid) 1 else 0
        else -> throw IllegalArgumentException("Unknown column $column")
    }

    private fun addSeed(seed: ByteArray, name: String): SeedRecord = SeedRecord(seed, name).also { seeds.add(it) }

    private fun authorize(seed: SeedRecord, purpose: Int): Instrumentation.ActivityResult {
        val authorization = Authorization(++lastAuthToken, seed, purpose)
        for (i in 0 until KNOWN_ACCOUNTS) {
            for (path in listOf("bip44:/$i'", "bip44:/$i'/0'")) {
                val resolved = BipDerivationPath.resolve(BipDerivationPath.fromUri(Uri.parse(path)))
                authorization.accounts.add(
                    AccountRecord(++lastAccountId, resolved.toUri().toString(), publicKeyOf(privateKey(seed.seed, resolved)))
                )
            }
        }
        authorizations[authorization.token] = authorization
        return Instrumentation.ActivityResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_AUTH_TOKEN, authorization.token))
    }

    private fun signingIntent(action: String, authToken: Long, signingRequests: List<SigningRequest>): Intent =
        Intent(action).putExtra(EXTRA_AUTH_TOKEN, authToken).putParcelableArrayListExtra(
            EXTRA_SIGNING_REQUESTS,
            ArrayList(signingRequests.map { request ->
                Bundle().apply {
                    putByteArray("payload", request.payload)
                    putStringArrayList("paths", ArrayList(request.requestedSignatures.map { it.toString() }))
                }
            })
        )

    @Suppress("DEPRECATION")
    private fun sign(intent: Intent): Instrumentation.ActivityResult {
        val authorization = authorizations[intent.getLongExtra(EXTRA_AUTH_TOKEN, -1)]
            ?: return Instrumentation.ActivityResult(RESULT_INVALID_AUTH_TOKEN, null)
        val requests = intent.getParcelableArrayListExtra<Bundle>(EXTRA_SIGNING_REQUESTS)!!
        if (requests.size > MAX_SIGNING_REQUESTS ||
            requests.any { it.getStringArrayList("paths")!!.size > MAX_REQUESTED_SIGNATURES }
        ) {
            return Instrumentation.ActivityResult(RESULT_IMPLEMENTATION_LIMIT_EXCEEDED, null)
        }
        val responses = ArrayList<Bundle>()
        for (request in requests) {
            val payload = request.getByteArray("payload")!!
            val resolvedPaths = ArrayList<String>()
            val response = Bundle()
            for ((i, path) in request.getStringArrayList("paths")!!.withIndex()) {
                val resolved = try {
                    BipDerivationPath.resolve(BipDerivationPath.fromUri(Uri.parse(path)))
                        .also { p -> require(p.levels.all { it.hardened }) { "Ed25519 keys need hardened levels: $path" } }
                } catch (e: IllegalArgumentException) {
                    return Instrumentation.ActivityResult(RESULT_INVALID_DERIVATION_PATH, null)
                }
                response.putByteArray("signature$i", ed25519Sign(privateKey(authorization.seed.seed, resolved), payload))
                resolvedPaths.add(resolved.toUri().toString())
            }
            response.putStringArrayList("resolvedDerivationPaths", resolvedPaths)
            responses.add(response)
        }
        return Instrumentation.ActivityResult(
            Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_SIGNING_RESPONSES, responses)
        )
    }

    private fun authTokenOf(action: String, resultCode: Int, result: Intent?): Long {
        check(resultCode == Activity.RESULT_OK) { "$action failed with result code $resultCode" }
        val authToken = result?.getLongExtra(EXTRA_AUTH_TOKEN, -1) ?: -1
        check(authToken != -1L) { "$action returned no auth token" }
        return authToken
    }

    @Suppress("DEPRECATION")
    private fun responsesOf(action: String, resultCode: Int, result: Intent?): ArrayList<SigningResponse> {
        check(resultCode == Activity.RESULT_OK) { "$action failed with result code $resultCode" }
        val bundles = result?.getParcelableArrayListExtra<Bundle>(EXTRA_SIGNING_RESPONSES)
            ?: throw IllegalStateException("$action returned no signing responses")
        return ArrayList(bundles.map { bundle ->
            val paths = bundle.getStringArrayList("resolvedDerivationPaths")!!
            SigningResponse(paths.indices.map { bundle.getByteArray("signature$it")!! }, paths.map { Uri.parse(it) })
        })
    }

    private fun randomSeed(): ByteArray = ByteArray(64).also { SecureRandom().nextBytes(it) }

    /** BIP-39: the seed of a phrase is PBKDF2-HMAC-SHA512 of it, salted "mnemonic", 2048 rounds, 64 bytes. */
    private fun phraseSeed(phrase: String): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
            .generateSecret(PBEKeySpec(phrase.trim().toCharArray(), "mnemonic".toByteArray(), 2048, 512)).encoded

    private fun hmacSha512(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA512").run { init(SecretKeySpec(key, "HmacSHA512")); doFinal(data) }

    /** SLIP-10 for Ed25519, which knows hardened children only, so every level is taken hardened. */
    private fun privateKey(seed: ByteArray, path: BipDerivationPath): ByteArray {
        var node = hmacSha512("ed25519 seed".toByteArray(), seed)
        for (level in path.levels) {
            val data = ByteBuffer.allocate(37).put(0).put(node, 0, 32).putInt(level.index or Int.MIN_VALUE).array()
            node = hmacSha512(node.copyOfRange(32, 64), data)
        }
        return node.copyOfRange(0, 32)
    }

    /** The JDK derives the public key while generating a pair, so it is handed the private key as its randomness. */
    private fun publicKeyOf(privateKey: ByteArray): ByteArray {
        val generator = KeyPairGenerator.getInstance("Ed25519", "SunEC")
        generator.initialize(NamedParameterSpec.ED25519, object : SecureRandom() {
            override fun nextBytes(bytes: ByteArray) {
                privateKey.copyInto(bytes)
            }
        })
        val encoded = generator.generateKeyPair().public.encoded
        return encoded.copyOfRange(encoded.size - 32, encoded.size)
    }

    private fun ed25519Sign(privateKey: ByteArray, payload: ByteArray): ByteArray {
        val key = KeyFactory.getInstance("Ed25519", "SunEC")
            .generatePrivate(EdECPrivateKeySpec(NamedParameterSpec.ED25519, privateKey))
        return Signature.getInstance("Ed25519", "SunEC").run { initSign(key); update(payload); sign() }
    }
}
