/*
 * Gathers several unrelated helpers in one class. Its static utilities cover key-vault queries,
 * HTTP header filtering, public-suffix rule lookup, a timeout watchdog queue, curve interpolation
 * and navigation back-stack entries. Its interface methods map subtitle MIME types to decoders and
 * write GIF data to a file. The key-vault members either query the vault through Wallet, some on
 * Dispatchers.IO, or return Intents that the caller must launch before any signing happens. The
 * two watchdog functions share the static fields of e_2: scheduleTimeout inserts nodes into a list
 * kept sorted by deadline, and awaitNextTimeout removes each node once it is due. The methods n, g
 * and p accept exactly the same eight MIME types, so n can guard the other two.
 */
package app.wallet2

import A5.m
import C5.D_2
import H9.s_2
import K2.b_2
import M6.c_2
import P5.f_2
import Qa.M_2
import R3.j_2
import S6.K3_2
import V4.n_2
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.lifecycle.t_2
import b3.d_2
import b3.g_2
import b3.i_2
import com.solanamobile.synonex.BipDerivationPath
import com.solanamobile.synonex.Wallet
import com.solanamobile.synonex.WalletContractV1
import e4.A_2
import e4.l_2
import fb.e_2
import g4.u1_2
import i3.F_2
import java.io.File
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Objects
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext
import r.k_2
import r.w_2
import synonex.model.Seed
import synonex.model.SynoNexImplementationLimits
import synonex.model.Seeds
import kotlinx.coroutines.Dispatchers

class WalletBridge : E5.a_2, c_2, m, f_2, j_2, X5.c_2, w_2, b_2, g_2, u1_2, i3.c_2 {

    companion object {
        @JvmStatic
        fun getImplementationLimits(context: Context): SynoNexImplementationLimits {
            // The map is looked up by key name, and each !! throws NullPointerException if that
            // key is missing. The three values must be passed in this order to the
            // SynoNexImplementationLimits constructor.
            val implementationLimits = Wallet.getImplementationLimitsForPurpose(context, Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION)
            return SynoNexImplementationLimits(
                implementationLimits["MaxSigningRequests"]!!.toInt(),
                implementationLimits["MaxRequestedSignatures"]!!.toInt(),
                implementationLimits["MaxRequestedPublicKeys"]!!.toInt(),
            )
        }

        /**
         * Parsing with BipDerivationPath.fromUri and rebuilding with toUri rejects a malformed URI
         * before the vault is asked to resolve it.
         */
        @JvmStatic
        fun resolveDerivationPath(
            context: Context,
            derivationPathUri: Uri
        ): Uri = Wallet.resolveDerivationPath(
            context,
            BipDerivationPath.fromUri(derivationPathUri).toUri(),
            Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION
        )

        @JvmStatic
        fun isEndToEndHeader(name: String?): Boolean {
            // Returns false for the eight hop-by-hop names, compared without regard to case, and
            // true for every other name. A null name is also true, because equals(null, ignoreCase
            // = true) on a literal is false.
            return !"Connection".equals(name, ignoreCase = true) && !"Keep-Alive".equals(
                name,
                ignoreCase = true
            ) && !"Proxy-Authenticate".equals(
                name,
                ignoreCase = true
            ) && !"Proxy-Authorization".equals(
                name,
                ignoreCase = true
            ) && !"TE".equals(name, ignoreCase = true) && !"Trailers".equals(
                name,
                ignoreCase = true
            ) && !"Transfer-Encoding".equals(
                name,
                ignoreCase = true
            ) && !"Upgrade".equals(name, ignoreCase = true)
        }

        @JvmStatic
        fun findAuthorizedSeed(
            context: Context,
            authToken: Long
        ): Seed {
            // The !! throws if Wallet returns no cursor at all. An empty cursor is caught by the
            // check below instead.
            val authorizedSeed = Wallet.getAuthorizedSeed(
                context,
                authToken,
                WalletContractV1.AUTHORIZED_SEEDS_ALL_COLUMNS
            )!!
            // use closes the cursor even when check throws IllegalStateException because no row
            // matched.
            return authorizedSeed.use {
                check(authorizedSeed.moveToNext()) {
                    "Failed to find authorised seed for authToken:'$authToken'"
                }
                // A blank seed name falls back to the auth token.
                val name = authorizedSeed.getString(2).ifBlank { authToken.toString() }
                // The purpose is always 0 here, whereas loadAuthorizedSeeds reads the purpose from
                // column 1.
                Seed(authToken, name, 0)
            }
        }

        /**
         * Binary search over the newline-separated rules in [publicSuffixListBytes] for the rule
         * equal to the domain made of [labels] from [labelIndex] on, joined with dots.
         */
        @JvmStatic
        fun lookupDomainRule(
            publicSuffixListBytes: ByteArray,
            labels: Array<ByteArray>,
            labelIndex: Int
        ): String? {
            // The search needs the bytes sorted by unsigned byte value, with every rule ending in
            // a newline, including the last one. Otherwise the forward scan runs past the array.
            var start = 0
            var end = publicSuffixListBytes.size
            while (start < end) {
                // Move backwards from the middle to the '\n' before the line.
                var lineBreak = (start + end) / 2
                // The lineBreak > -1 test runs first, so the first line, which has no newline
                // before it, stops at -1 without indexing the array and starts at 0.
                while (lineBreak > -1 && publicSuffixListBytes[lineBreak] != '\n'.code.toByte()) {
                    lineBreak--
                }
                val publicSuffixStart = lineBreak + 1

                // Move forwards to the '\n' that ends the line.
                var publicSuffixBytes = 1
                // The count starts at 1, which assumes that no rule line is empty.
                while (publicSuffixListBytes[publicSuffixStart + publicSuffixBytes] != '\n'.code.toByte()) {
                    publicSuffixBytes++
                }
                val publicSuffixEnd = publicSuffixStart + publicSuffixBytes
                val publicSuffixLength = publicSuffixEnd - publicSuffixStart

                // Compare the rule byte by byte with the labels, inserting '.' between labels.
                @Suppress("NAME_SHADOWING") var labelIndex = labelIndex
                // When isPrevLabel is true, the next compared byte is the '.' between two labels
                // rather than a label byte.
                var isPrevLabel = false
                var labelStart = 0
                var rulePublicSuffixIndex = 0
                var compareByte: Int
                while (true) {
                    val labelByte: Int
                    if (isPrevLabel) {
                        labelByte = '.'.code
                        isPrevLabel = false
                    } else {
                        labelByte = labels[labelIndex][labelStart].toInt() and 0xff
                    }
                    val ruleByte =
                        publicSuffixListBytes[publicSuffixStart + rulePublicSuffixIndex].toInt() and 0xff
                    // The byte difference decides the direction. For example, a label byte 'c'
                    // (99) against a rule byte 'd' (100) gives -1, so the labels sort before this
                    // rule.
                    compareByte = labelByte - ruleByte
                    if (compareByte != 0) {
                        break
                    }
                    rulePublicSuffixIndex++
                    labelStart++
                    if (rulePublicSuffixIndex == publicSuffixLength) {
                        // The loop ends when the rule runs out, or when the last label runs out.
                        // Either way compareByte is 0 and the leftover lengths decide.
                        break
                    }
                    if (labels[labelIndex].size == labelStart) {
                        if (labelIndex == labels.size - 1) {
                            break
                        }
                        labelIndex++
                        isPrevLabel = true
                        // The value -1 becomes 0 after the '.' iteration's labelStart++, so the
                        // next label is read from its first byte.
                        labelStart = -1
                    }
                }
                when {
                    // The labels sort lower, so the search keeps only the lines before this one.
                    compareByte < 0 -> end = lineBreak
                    compareByte > 0 -> start = publicSuffixEnd + 1
                    else -> {
                        // Equal so far: the side with bytes left over sorts higher.
                        val publicSuffixBytesLeft = publicSuffixLength - rulePublicSuffixIndex
                        // Trace with labels ["co","uk"] and the rule "co.uk": every byte matches,
                        // both leftovers are 0, and "co.uk" is returned. With the single label
                        // ["co"] instead, 0 label bytes remain against 3 rule bytes, so the search
                        // moves to earlier lines.
                        var labelBytesLeft = labels[labelIndex].size - labelStart
                        for (i in labelIndex + 1 until labels.size) {
                            labelBytesLeft += labels[i].size
                        }
                        when {
                            labelBytesLeft < publicSuffixBytesLeft -> end = lineBreak
                            labelBytesLeft > publicSuffixBytesLeft -> start = publicSuffixEnd + 1
                            else -> return String(
                                publicSuffixListBytes,
                                publicSuffixStart,
                                publicSuffixLength,
                                StandardCharsets.UTF_8
                            )
                        }
                    }
                }
            }
            return null
        }

        /**
         * Inserts [request] into the watchdog queue, ordered by the time it has left.
         * [timeoutNanos] is relative to now.
         */
        @JvmStatic
        fun scheduleTimeout(request: e_2, timeoutNanos: Long, hasDeadline: Boolean) {
            // The first call creates the shared head node and starts the daemon thread built from
            // s_2. Later calls reuse both.
            if (e_2.l == null) {
                e_2.l = e_2()
                val thread = s_2("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val nowNanos = System.nanoTime()
            // Trace with a 5 s timeout and a deadline 3 s away: min(5 s, 3 s) + now gives now + 3
            // s.
            if (timeoutNanos != 0L && hasDeadline) {
                // Compute the earliest event; either timeout or deadline.
                request.g = Math.min(timeoutNanos, request.c() - nowNanos) + nowNanos
            } else if (timeoutNanos != 0L) {
                request.g = timeoutNanos + nowNanos
            } else if (hasDeadline) {
                request.g = request.c()
            } else {
                // Callers may schedule only when a timeout or a deadline is set. Having neither is
                // treated as an impossible state.
                throw AssertionError()
            }

            // Insert the node in sorted position.
            val remainingNanos = request.g - nowNanos
            var prev: e_2 = e_2.l!!
            var next: e_2?
            while (true) {
                next = prev.f
                // The strict < places a new node after existing nodes with the same remaining
                // time, so equal deadlines time out in insertion order.
                if (next == null || remainingNanos < next.g - nowNanos) {
                    break
                }
                prev = next
            }
            request.f = next
            prev.f = request
            // Only a new head can shorten the wait the watchdog is already sleeping through, so
            // other positions need no signal.
            if (prev === e_2.l) {
                e_2.i.signal() // The watchdog thread should run immediately.
            }
        }

        /**
         * Waits for the next node in the watchdog queue to time out and removes it. Returns null
         * when woken early, or the head node when the queue stayed empty for the idle timeout.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitNextTimeout(): e_2? {
            // Get the next eligible node.
            val node = e_2.l!!.f
            // On an empty queue the thread waits up to e_2.j milliseconds. It returns the head
            // only if the queue is still empty and at least e_2.k nanoseconds passed, which lets
            // the caller tell an idle timeout from an early wake-up.
            if (node == null) {
                val startNanos = System.nanoTime()
                e_2.i.await(
                    e_2.j,
                    TimeUnit.MILLISECONDS
                )
                return if (e_2.l!!.f == null && System.nanoTime() - startNanos >= e_2.k) e_2.l else null
            }
            val waitNanos = node.g - System.nanoTime()

            // The node wasn't ready to time out. Wait for the remaining time.
            if (waitNanos > 0) {
                e_2.i.await(
                    waitNanos,
                    TimeUnit.NANOSECONDS
                )
                // The return is null because the wait may end early when a nearer node is
                // scheduled, so the caller must loop and check again.
                return null
            }

            // The node is ready to time out. Remove it and return it.
            e_2.l!!.f = node.f
            node.f = null
            node.e = 2
            return node
        }

        /**
         * Looks up |[x]| in the sorted [xs] and interpolates linearly between the matching [ys];
         * the result takes the sign of [x].
         */
        @JvmStatic
        fun interpolateCurve(
            x: Float,
            xs: FloatArray,
            ys: FloatArray,
        ): Float {
            // xs must be sorted ascending, and ys must be at least as long as xs.
            val xAbs = Math.abs(x)
            val sign = Math.signum(x)
            val index = Arrays.binarySearch(xs, xAbs)
            if (index >= 0) {
                return sign * ys[index]
            }
            // Arrays.binarySearch returns -(insertionPoint) - 1 for a missing key. Trace with
            // xs=[1,2,4], ys=[10,20,30] and x=-3: index -3 gives firstGreaterIndex 2, the fraction
            // is (3-2)/(4-2)=0.5, and the result is -(10*0.5+20) = -25.
            val firstGreaterIndex = -(index + 1)
            val firstLesserIndex = firstGreaterIndex - 1
            if (firstLesserIndex >= xs.size - 1) {
                // Beyond the table: extend the line through the origin and the last point.
                val lastX = xs[xs.size - 1]
                val lastY = ys[xs.size - 1]
                // The raw x is used here, so its sign is already applied. Trace with x=8: 30/4*8 =
                // 60.
                return if (lastX != 0f) lastY / lastX * x else 0f
            }
            val xPivotedLower: Float
            val xPivotedUpper: Float
            val yPivotedLower: Float
            val yPivotedUpper: Float
            // Below the first point, the interpolation runs from the origin. Trace with x=0.5:
            // 0.5*10 = 5.
            if (firstLesserIndex == -1) {
                xPivotedUpper = xs[0]
                yPivotedUpper = ys[0]
                xPivotedLower = 0f
                yPivotedLower = 0f
            } else {
                xPivotedLower = xs[firstLesserIndex]
                xPivotedUpper = xs[firstGreaterIndex]
                yPivotedLower = ys[firstLesserIndex]
                yPivotedUpper = ys[firstGreaterIndex]
            }
            val fraction =
                if (xPivotedLower == xPivotedUpper) 0f else (xAbs - xPivotedLower) / (xPivotedUpper - xPivotedLower)
            return sign * ((yPivotedUpper - yPivotedLower) * fraction.coerceIn(0f, 1f) + yPivotedLower)
        }

        @JvmStatic
        fun stripResponseBody(response: M_2?): M_2? {
            // When both the response and its Y are non-null, it returns a value built from
            // response.f() with g set to null. Otherwise the argument comes back unchanged.
            return if (response != null && response.Y != null) {
                response.f().apply { g = null }.a()
            } else response
        }

        @JvmStatic
        fun createBackStackEntry(
            context: Context?,
            destination: A_2,
            bundle: Bundle?,
            hostLifecycleState: t_2,
            savedState: e4.s_2?
        ): l_2 {
            // Each call gets a fresh random UUID string as the entry's id, so two entries for the
            // same destination never share one.
            return l_2(
                context,
                destination,
                bundle,
                hostLifecycleState,
                savedState,
                UUID.randomUUID().toString(),
                null
            )
        }
    }

    suspend fun hasUnauthorizedSeeds(context: Context): Boolean {
        // The query runs on Dispatchers.IO, for the transaction-signing purpose.
        return withContext(Dispatchers.IO) {
            Wallet.hasUnauthorizedSeedsForPurpose(context, Wallet.PURPOSE_SIGN_SOLANA_TRANSACTION)
        }
    }

    override fun a(context: Context, labelType: String, label: M6.b_2): E5.h_2 {
        // If p returns a non-zero value, c becomes -1 and i is never called. Otherwise c becomes 1
        // only when i's result is non-zero, and keeps the value it was created with when that
        // result is 0.
        val codec = E5.h_2()
        codec.a = label.p(context, labelType)
        if (codec.a != 0) {
            codec.c = -1
            return codec
        }
        codec.b = label.i(context, labelType, true)
        if (codec.b != 0) {
            codec.c = 1
        }
        return codec
    }

    /**
     * The methods b, c, d, k, m, q, release and s have empty bodies, so calls to them through
     * their interfaces do nothing.
     */
    override fun b(
        resourceId: k_2?,
        resourceName: Boolean
    ) {
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun e(
        eventDispatcher: d_2?,
        format: P2.t_2
    ): Ta.c_2? {
        // Only formats with a non-null q get a result, matching h, which returns 1 for those same
        // formats.
        return if (format.q != null) {
            Ta.c_2(
                22,
                b3.b_2(6001, i_2())
            )
        } else null
    }

    override fun f(formatColumnLim: Int): i3.d_2 {
        val decoderInputBuffer = F_2()
        // The size passed on is double formatColumnLim. For example, 100 becomes 200.
        decoderInputBuffer.o(K3_2.a(formatColumnLim * 2))
        return decoderInputBuffer
    }

    override fun g(format: P2.t_2): Int {
        val mimeType = format.m
        // A null MIME type falls through to else and throws, just like an unknown type does.
        return when (mimeType) {

            "application/x-quicktime-tx3g",
            "application/ttml+xml",
            "application/dvbsubs",
            "application/pgs" -> 2

            "text/vtt",
            "application/x-mp4-vtt",
            "text/x-ssa",
            "application/x-subrip" -> 1

            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    override fun h(format: P2.t_2): Int {
        return if (format.q != null) 1 else 0
    }

    /**
     * Always false, whatever the resource.
     */
    override fun i(resource: k_2?): Boolean {
        return false
    }

    override fun j(
        eventDispatcher: d_2?,
        format: P2.t_2
    ): b3.f_2 {
        return b3.f_2.a
    }

    override fun k(
        looper: Looper,
        listener: X2.l_2
    ) {
    }

    override fun l(
        data: Any?,
        file: File,
        s: A5.j_2
    ): Boolean {
        // Any data that is not a D_2 wrapping an N5.c_2 fails here with ClassCastException, before
        // the try block.
        val bytes = ((data as D_2<*>).get() as N5.c_2).d.b
        return try {
            // asReadOnlyBuffer gives a view with its own position, so writing it out does not move
            // the position of the buffer it came from.
            W5.b_2.b((bytes as N5.h_2).a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            // An IOException is logged only when the tag allows WARN. It is then reported as false
            // rather than thrown.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    override fun m() {
    }

    override fun n(format: P2.t_2): Boolean {
        val mimeType = format.m
        // Objects.equals returns false for a null MIME type, so this check never throws.
        return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(
            mimeType,
            "text/vtt"
        ) || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(
            mimeType,
            "application/x-subrip"
        ) || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(
            mimeType,
            "application/pgs"
        ) || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(
            mimeType,
            "application/ttml+xml"
        )
    }

    /**
     * It returns null for every key.
     */
    override fun o(key: A5.g_2): File? {
        return null
    }

    /**
     * Only the ssa, tx3g and dvbsubs decoders receive format.p. The other five are built from
     * fixed arguments.
     */
    override fun p(format: P2.t_2): R3.l_2 {
        val mimeType = format.m
        return when (mimeType) {
            "application/x-subrip" -> {
                W3.a_2()
            }

            "text/x-ssa" -> {
                V3.a_2(format.p)
            }

            "text/vtt" -> {
                V4.t_2(15)
            }

            "application/x-quicktime-tx3g" -> {
                Y3.a_2(format.p)
            }

            "application/x-mp4-vtt" -> {
                Z3.a_2(0)
            }

            "application/ttml+xml" -> {
                X3.e_2()
            }

            "application/pgs" -> {
                n_2(5)
            }

            "application/dvbsubs" -> {
                T3.h_2(format.p)
            }

            else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
        }
    }

    override fun q(resource: Any?) {
    }

    /**
     * It returns SOURCE whatever the options are.
     */
    override fun r(options: A5.j_2): A5.c_2 {
        return A5.c_2.SOURCE
    }

    override fun release() {
    }

    override fun s(key: A5.g_2, value: A1.m) {
    }

    suspend fun loadAuthorizedSeeds(
        context: Context,
    ): Seeds {
        // Only the query runs on Dispatchers.IO. The rows are read on the caller's context.
        val cursor = withContext(Dispatchers.IO) {
            app.auth.coroutines.AuthorizedSeedsCursorLambda(context)()
        }
        val seeds = ArrayList<Seed>()
        // use closes the cursor once the rows are read. No rows yields an empty Seeds.
        cursor.use {
            while (cursor.moveToNext()) {
                // The columns are read by position: 0 is the id, 1 is the purpose and 2 is the
                // name.
                val id = cursor.getLong(0)
                val purpose = cursor.getInt(1)
                // A blank seed name falls back to the id.
                val name = cursor.getString(2).ifBlank { id.toString() }
                seeds.add(Seed(id, name, purpose))
            }
        }
        return Seeds(seeds)
    }

    // The key vault calls of the plugin and its handler classes.

    suspend fun checkSynoNexPermission(context: Context): Seeds =
        synonex.CheckSynoNexAccess(this, context).check()

    /**
     * The seed that [authToken] authorizes, looked up on Dispatchers.IO.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun checkSynoNexPermission(context: Context, authToken: Long): Seed = withContext(
        Dispatchers.IO,
        synonex.FindAuthorizedSeedLambdaA(this, context, authToken, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Seed
    )

    /**
     * The result comes from RequestSynoNexAccess.request, and this member adds nothing to it.
     */
    suspend fun requestPermission(context: Context): Boolean =
        synonex.RequestSynoNexAccess(this, context).request()

    /**
     * The result is true when there are seeds not yet authorized for the signing purpose, which is
     * not the same as whether access has been granted.
     */
    suspend fun checkPermissionAsync(context: Context): Boolean = hasUnauthorizedSeeds(context)

    /**
     * Unlike the signing calls, this one takes the auth token as an Int.
     */
    fun loadAccounts(context: Context, authToken: Int, derivationPaths: List<String>): synonex.model.Accounts =
        synonex.LoadAccounts(this, context, authToken, derivationPaths).load()

    /**
     * It returns an Intent rather than signatures. Nothing is signed until the caller starts the
     * Intent.
     */
    fun signTransaction(authToken: Long, derivationPath: Uri, transaction: ByteArray): android.content.Intent =
        Wallet.signTransaction(authToken, derivationPath, transaction)

    /**
     * Every request in the list goes into a single Intent, which the caller must start.
     */
    fun signTransactions(
        authToken: Long,
        signingRequests: ArrayList<com.solanamobile.synonex.SigningRequest>
    ): android.content.Intent = Wallet.signTransactions(authToken, signingRequests)

    /**
     * The requests go to Wallet.signMessages, not signTransactions, and the caller must start the
     * Intent that comes back.
     */
    fun signMessages(
        authToken: Long,
        signingRequests: ArrayList<com.solanamobile.synonex.SigningRequest>
    ): android.content.Intent = Wallet.signMessages(authToken, signingRequests)

    /**
     * Runs on the caller's thread, unlike the key-vault queries that move to Dispatchers.IO.
     */
    fun updateAccountIsValid(context: Context, authToken: Long, accountId: Long, isValid: Boolean) =
        Wallet.updateAccountIsValid(context, authToken, accountId, isValid)
}
