// Stand-in for the wallet-adapter library's auth repository: the auth tokens the wallet issues, kept in Android's SQLite.
package auth

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri
import android.util.Base64
import app.authorization.AuthorizationResult
import app.authorization.IdentityInfo
import app.config.IssuerConfig
import app.dispatch.PendingRequestState
import org.json.JSONArray
import org.json.JSONObject
import java.security.SecureRandom

/** One issued auth token and what it authorizes. */
class AuthorizationRecord(
    val authToken: String,
    info: IdentityInfo,
    accounts: Array<PendingRequestState>,
    chain: String,
    scope: ByteArray
) : AuthorizationResult(info, accounts, chain, scope)

class AuthRepository(context: Context, private val config: IssuerConfig) {
    private val helper = object : SQLiteOpenHelper(context, "${config.name}-auth.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS auth_tokens (token TEXT PRIMARY KEY, identity_name TEXT, identity_uri TEXT, " +
                    "icon_uri TEXT, chain TEXT NOT NULL, scope BLOB NOT NULL, accounts TEXT NOT NULL, issued_at INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @Volatile
    lateinit var database: SQLiteDatabase

    /** Opens the database; the session's thread does it first, and a call made before that opens it itself. */
    @Synchronized
    fun start() {
        database = helper.writableDatabase
    }

    private fun db(): SQLiteDatabase {
        if (!::database.isInitialized) start()
        return database
    }

    /** Issues a new auth token for the identity, accounts, chain and scope. */
    @Synchronized
    fun issue(info: IdentityInfo, accounts: Array<PendingRequestState>, chain: String, scope: ByteArray): AuthorizationRecord {
        val token = ByteArray(24).also { random.nextBytes(it) }
            .let { Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) }
        val values = ContentValues().apply {
            put("token", token)
            put("identity_name", info.name)
            put("identity_uri", info.uri?.toString())
            put("icon_uri", info.iconUri?.toString())
            put("chain", chain)
            put("scope", scope)
            put("accounts", accountsJson(accounts))
            put("issued_at", System.currentTimeMillis())
        }
        db().insertOrThrow("auth_tokens", null, values)
        // Only the newest tokens are kept.
        db().execSQL(
            "DELETE FROM auth_tokens WHERE token NOT IN (SELECT token FROM auth_tokens ORDER BY issued_at DESC, rowid DESC LIMIT ?)",
            arrayOf<Any>(config.maxOutstandingTokens)
        )
        return AuthorizationRecord(token, info, accounts, chain, scope)
    }

    /** The record for a token that is issued and not yet expired, or null. */
    @Synchronized
    fun find(token: String): AuthorizationRecord? {
        val oldest = System.currentTimeMillis() - config.tokenLifetimeMillis
        db().rawQuery(
            "SELECT identity_name, identity_uri, icon_uri, chain, scope, accounts FROM auth_tokens WHERE token = ? AND issued_at >= ?",
            arrayOf(token, oldest.toString())
        ).use { c ->
            if (!c.moveToFirst()) return null
            val info = IdentityInfo(c.getString(0), c.getString(1)?.let { Uri.parse(it) }, c.getString(2)?.let { Uri.parse(it) })
            return AuthorizationRecord(token, info, accounts(c.getString(5)), c.getString(3), c.getBlob(4))
        }
    }

    /** Replaces a valid token with a new one for the same authorization; null if it is not valid. */
    @Synchronized
    fun reissue(record: AuthorizationRecord): AuthorizationRecord? {
        if (find(record.authToken) == null) return null
        revoke(record)
        return issue(record.info, record.accounts(), record.chain, record.scope)
    }

    @Synchronized
    fun revoke(record: AuthorizationRecord) {
        db().delete("auth_tokens", "token = ?", arrayOf(record.authToken))
    }

    private fun accountsJson(accounts: Array<PendingRequestState>): String = JSONArray().apply {
        for (a in accounts) {
            put(
                JSONObject().put("publicKey", Base64.encodeToString(a.publicKey, Base64.NO_WRAP))
                    .put("displayAddress", a.displayAddress)
                    .put("label", a.label)
                    .put("chains", JSONArray(a.chains.toList()))
                    .put("features", a.features?.let { JSONArray(it.toList()) })
            )
        }
    }.toString()

    private fun accounts(json: String): Array<PendingRequestState> {
        val array = JSONArray(json)
        return Array(array.length()) { i ->
            val o = array.getJSONObject(i)
            fun strings(key: String) = o.optJSONArray(key)?.let { a -> Array(a.length()) { a.getString(it) } }
            PendingRequestState(
                Base64.decode(o.getString("publicKey"), Base64.DEFAULT),
                o.optString("displayAddress"),
                if (o.isNull("label")) null else o.optString("label"),
                strings("chains") ?: arrayOf(),
                strings("features")
            )
        }
    }

    private companion object {
        val random = SecureRandom()
    }
}
