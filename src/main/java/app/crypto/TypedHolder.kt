/*
 * Holds one value whose type depends on the numeric kind, and implements many unrelated interfaces
 * by casting that value to whatever each method needs, so a casting method called on a holder of
 * another kind throws ClassCastException. The constructors choose the kind and build the value: a
 * shortcut record, arc segments, spring specs, a thread pool, a key configurer or an empty set.
 * Several holders nest: the kind-10 constructor stores a kind-12 holder, and the three-argument
 * spring constructor may wrap a kind-15 holder in the FloatVectorSpec that the motion methods
 * delegate to. The companion functions keep no state of their own. They are an IV-prefixed encrypt
 * and decrypt pair, a Keystore delete that shares the "_CM_" alias prefix with getOrCreateKey, a
 * transport-name list, and an SVG path-data parser that uses a holder's FloatArray as scratch
 * space and may replace it with a larger one.
 */
package app.crypto

import accessibility.ViewCommand
import android.content.Context
import android.content.pm.ShortcutInfo
import android.net.NetworkCapabilities
import android.os.BaseBundle
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.view.View
import androidx.camera.core.impl.n_2
import androidx.lifecycle.P_2
import audio.AudioEventTask
import audio.CodecAudioRenderer
import cameraconfig.ConfigDefaults
import checks.PreconditionChecks
import codec.CryptoSettings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import compat.ShortcutInfoApi28
import connection.RouteInfo
import core.FloatVectorSpec
import dash.SegmentIndex
import drm.DrmError
import drm.DrmEvents
import futures.PendingCompletion
import futures.SettableResult
import futures.SuccessCallback
import insets.InsetsListener
import insets.WindowInsetsData
import keys.KeyConfigurer
import locus.LocusIds
import locus.LocusRecord
import logging.MediaLog
import manifest.RangedLocation
import media.MediaConstants
import media.TrackGroupData
import motion.ArcSegment
import motion.FloatSpec
import motion.FloatSpecs
import motion.MotionVector
import motion.SpringFloatSpec
import motion.VectorSpec
import pathdata.ArcToNode
import pathdata.CloseNode
import pathdata.CurveToNode
import pathdata.FloatParsingTables
import pathdata.HorizontalToNode
import pathdata.LineToNode
import pathdata.MoveToNode
import pathdata.QuadToNode
import pathdata.ReflectiveCurveToNode
import pathdata.ReflectiveQuadToNode
import pathdata.RelativeArcToNode
import pathdata.RelativeCurveToNode
import pathdata.RelativeHorizontalToNode
import pathdata.RelativeLineToNode
import pathdata.RelativeMoveToNode
import pathdata.RelativeQuadToNode
import pathdata.RelativeReflectiveCurveToNode
import pathdata.RelativeReflectiveQuadToNode
import pathdata.RelativeVerticalToNode
import pathdata.VerticalToNode
import person.PersonBundles
import person.ShortcutPerson
import playback.PeriodGroup
import playback.SlidingEstimator
import secure.CiphertextMessage
import secure.CryptoLog
import secure.EncryptedData
import secure.EncryptionMessage
import secure.KeyNameMessage
import settings.EntriesBuilder
import shortcut.ShortcutInfoReads
import shortcut.ShortcutKeyFields
import shortcut.ShortcutRecord
import source.LoadCallback
import source.Loadable
import source.TrackGroups
import spring.VectorSpringSpecs
import state.PolicyValue
import state.ValuePolicies
import support.OptionVisitor
import support.ShortcutInfoApi30
import threads.WorkerThreadFactory
import values.StateSource
import java.io.IOException
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Collections
import java.util.UUID
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.ShortBufferException

/**
 * Single-slot container whose interpretation depends on [kind].
 */
class TypedHolder(@JvmField val kind: Int, @JvmField var value: Any?) :
    SuccessCallback<Void?>,
    FloatSpecs,
    VectorSpec,
    SegmentIndex,
    n_2,
    InsetsListener,
    LoadCallback,
    ViewCommand {

    /**
     * Static helpers shared by all holders; only parsePathNodes touches a holder, through the
     * argument passed in.
     */
    companion object {
        /**
         * Reverses encrypt. The input must be laid out as a 12-byte IV followed by ciphertext and
         * tag, and the cipher must already be initialised for decryption with that same IV. A
         * mismatched IV throws IllegalStateException before any decryption is attempted, and input
         * shorter than 12 bytes makes sliceArray throw.
         */
        @JvmStatic
        fun decrypt(ciphertext: ByteArray, cipher: Cipher): String {
            // Logged at debug level before the IV check, so rejected inputs are logged too.
            CryptoLog.log.debug(CiphertextMessage(ciphertext, 1))
            // The first 12 bytes of the ciphertext carry the IV the cipher was initialised with.
            if (!Arrays.equals(ciphertext.sliceArray(0..11), cipher.iv)) {
                throw IllegalStateException("expected first bytes of ciphertext to equal cipher iv.")
            }
            // Decrypts only the bytes after the IV. For example, a 40-byte input passes offset 12
            // and length 28 to doFinal.
            val plaintext = cipher.doFinal(ciphertext, 12, ciphertext.size - 12)
            // Decoded as UTF-8, which matches the encoding encrypt applies to its input.
            return String(plaintext, Charset.forName("UTF-8"))
        }

        /**
         * Deletes the entry under "_CM_" plus keyName, the same alias getOrCreateKey builds, so
         * callers pass the name without the prefix. A KeyStoreException from deleteEntry is logged
         * and swallowed, but exceptions thrown by getInstance or load propagate to the caller.
         */
        @JvmStatic
        fun deleteKey(keyName: String) {
            val instance = KeyStore.getInstance("AndroidKeyStore")
            // A Java KeyStore must be loaded before its entries are used; the Android keystore
            // takes null as its load parameter.
            instance.load(null)
            try {
                instance.deleteEntry("_CM_" + keyName)
            } catch (error: KeyStoreException) {
                CryptoLog.log.warn(error, KeyNameMessage(keyName, 1))
            }
        }

        /**
         * Encrypts the UTF-8 bytes of plaintext with a cipher already initialised for encryption,
         * producing the layout decrypt expects. The output is 28 bytes longer than the input; for
         * example, "hello" (5 bytes) gives 33 bytes: 12 of IV, then 5 of ciphertext, then 16 of
         * tag. If the cipher produces more output than fits after offset 12, doFinal throws
         * ShortBufferException.
         */
        @JvmStatic
        @Throws(BadPaddingException::class, IllegalBlockSizeException::class, ShortBufferException::class)
        fun encrypt(plaintext: String, cipher: Cipher): EncryptedData {
            val bytes = plaintext.toByteArray(Charsets.UTF_8)
            // Layout: 12-byte IV, then the ciphertext with its 16-byte tag.
            val output = ByteArray(bytes.size + 28)
            // The ciphertext is written from offset 12 first, leaving room for the IV in front of
            // it.
            cipher.doFinal(bytes, 0, bytes.size, output, 12)
            // copyInto copies the whole IV array from index 0, so the layout holds only while the
            // IV is exactly 12 bytes long.
            cipher.iv.copyInto(output)
            CryptoLog.log.debug(EncryptionMessage(bytes, 0, output))
            return EncryptedData(output)
        }

        /**
         * Lists every matching transport in the order wifi, ethernet, vpn, mobile, bluetooth, e.g.
         * a VPN over Wi-Fi gives [wifi, vpn]. The list is never empty: "other" when the internet
         * capability is present without a listed transport, otherwise "none", including for null.
         */
        @JvmStatic
        fun networkTypes(capabilities: NetworkCapabilities?): ArrayList<String> {
            val list = ArrayList<String>()
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                // Wi-Fi Aware is reported under the same "wifi" name as ordinary Wi-Fi.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                    list.add("wifi")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    list.add("ethernet")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    list.add("vpn")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    list.add("mobile")
                }
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                    list.add("bluetooth")
                }
                if (list.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    list.add("other")
                }
                if (list.isEmpty()) {
                    list.add("none")
                }
                return list
            }
            list.add("none")
            return list
        }

        /**
         * Parses SVG path data into path nodes, using [holder]'s float array as the argument buffer
         * (grown when full).
         */
        @JvmStatic
        fun parsePathNodes(holder: TypedHolder, pathData: String): ArrayList<Any> {
            // Each command letter becomes one or more node objects in this list. Repeated argument
            // groups after a single letter each add another node.
            val list = ArrayList<Any>()
            var end = pathData.length
            var start = 0
            // Characters at or below ' ' (space and control characters) are trimmed from both
            // ends, so start..end bounds the content. An empty or all-whitespace string yields an
            // empty list.
            while (start < end && pathData[start] <= ' ') {
                start++
            }
            while (end > start && pathData[end - 1] <= ' ') {
                end--
            }
            // Counts the floats stored in holder's buffer for the current command. It is reset to
            // 0 before each command that takes arguments.
            var argCount = 0
            while (start < end) {
                // Each pass handles one command: it skips characters that are not commands, reads
                // the command's numbers, emits its nodes, and breaks back to the outer loop.
                while (true) {
                    var next = start + 1
                    var command = pathData[start]
                    // OR-ing 0x20 lowercases an ASCII letter, so one range test covers both cases;
                    // for example, 'M' (0x4D) becomes 'm' (0x6D).
                    val lower = command.code or 0x20
                    // The product is positive only when lower lies outside 'a'..'z', and 'e' is
                    // excluded as well because it marks an exponent inside a number. Such
                    // characters are skipped one at a time. On the last character the command
                    // becomes NUL, and nothing is emitted.
                    if ((lower - 'z'.code) * (lower - 'a'.code) > 0 || lower == 'e'.code) {
                        if (next < end) {
                            start = next
                            continue
                        }
                        command = '\u0000'
                    }
                    // The NUL case is handled at the bottom, where start jumps past the skipped
                    // character and parsing ends.
                    if (command != '\u0000') {
                        // Only z and Z take no arguments; every other letter reads numbers,
                        // including letters the when below rejects.
                        if ((command.code or 0x20) != 'z'.code) {
                            argCount = 0
                            while (true) {
                                // Whitespace is skipped before each number; commas are skipped
                                // after it, further down.
                                if (next < end && pathData[next] <= ' ') {
                                    next++
                                    continue
                                }
                                // Upper 32 bits: index after the number; lower 32 bits: the float's raw bits (NaN if none).
                                val packed: Long = run parse@{
                                    // Reaching end yields NaN, which stops argument reading for
                                    // this command.
                                    if (next != end) {
                                        var ch = pathData[next]
                                        // Only a leading '-' is accepted. For "+5", no digits are
                                        // found at '+', so digitCount stays 0 and the result is
                                        // NaN, which ends the command's arguments.
                                        val negative = ch == '-'
                                        var digitsStart: Int
                                        if (negative) {
                                            digitsStart = next + 1
                                            if (digitsStart == end) {
                                                return@parse (digitsStart.toLong() shl 32) or
                                                    (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                            }
                                            ch = pathData[digitsStart]
                                            // Subtracting '0' and comparing against '\n' (code 10)
                                            // as a char is an unsigned test: characters below '0'
                                            // wrap to large values. The test is therefore true for
                                            // anything other than '0'..'9', so a '-' followed by
                                            // neither a digit nor '.' gives NaN.
                                            if ((ch - '0').toChar() >= '\n' && ch != '.') {
                                                return@parse (digitsStart.toLong() shl 32) or
                                                    (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        } else {
                                            digitsStart = next
                                        }
                                        val fullLength = pathData.length
                                        // Used only on the slow path, where the sign is placed
                                        // into the double's bit pattern directly.
                                        var signBits = 0L
                                        var pos = digitsStart
                                        var mantissa = 0L
                                        // Accumulates the integer digits into mantissa. More than
                                        // 19 digits can overflow the Long; that case is redone by
                                        // the truncation branch further down.
                                        while (pos != end) {
                                            val digit = ch - '0'
                                            if (digit.toChar() >= '\n') {
                                                break
                                            }
                                            mantissa = mantissa * 10L + digit
                                            // The bounds check uses fullLength rather than end, so
                                            // a trimmed trailing character may be read into ch.
                                            // The pos != end test still stops it from being
                                            // consumed.
                                            if (++pos < fullLength) {
                                                ch = pathData[pos]
                                                continue
                                            }
                                            ch = '\u0000'
                                        }
                                        // The integer digit count for now; fraction digits are
                                        // added to it after the fraction is read.
                                        var digitCount = pos - digitsStart
                                        var fracPos: Int
                                        var exponent = 0
                                        val fractionStart: Int
                                        // A '.' after the integer digits starts the fraction. Its
                                        // digits go into the same mantissa, and the exponent is
                                        // later lowered by the number of digits read.
                                        if (pos != end && ch == '.') {
                                            fractionStart = pos + 1
                                            fracPos = fractionStart
                                            // Reads four fraction digits at a time while all four are digits.
                                            while (end - fracPos >= 4) {
                                                // Packs four UTF-16 characters into the four 16-bit
                                                // lanes of one Long, with the first character in the
                                                // lowest lane, so a single arithmetic test can check
                                                // and convert all four at once.
                                                val chunk = pathData[fracPos].code.toLong() or
                                                    (pathData[fracPos + 1].code.toLong() shl 16) or
                                                    (pathData[fracPos + 2].code.toLong() shl 32) or
                                                    (pathData[fracPos + 3].code.toLong() shl 48)
                                                val offset = chunk - 13511005043687472L
                                                val fourDigits: Int =
                                                    if ((((chunk + 19703549022044230L) or offset) and 0x7f007f007f007fL.inv()) != 0L) {
                                                        -1
                                                    } else {
                                                        ((offset * 281475406208040961L) ushr 48).toInt()
                                                    }
                                                if (fourDigits < 0) {
                                                    break
                                                }
                                                // For example, ".1250" adds 1250 after multiplying
                                                // the mantissa by 10000, the same result as four
                                                // single-digit steps.
                                                mantissa = mantissa * 10000L + fourDigits
                                                fracPos += 4
                                            }
                                            // Reads the remaining fraction digits one at a time.
                                            // When the string runs out, hasChar is false; the loop
                                            // then sets fracChar to NUL and hasChar to true, so
                                            // the next pass reaches the exit branch.
                                            var fracChar = '\u0000'
                                            var hasChar: Boolean
                                            if (fracPos < fullLength) {
                                                fracChar = pathData[fracPos]
                                                hasChar = true
                                            } else {
                                                hasChar = false
                                            }
                                            while (true) {
                                                if (hasChar) {
                                                    if (fracPos != end) {
                                                        val digit = fracChar - '0'
                                                        if (digit.toChar() < '\n') {
                                                            mantissa = mantissa * 10L + digit
                                                            if (++fracPos < fullLength) {
                                                                fracChar = pathData[fracPos]
                                                                hasChar = true
                                                                continue
                                                            }
                                                            hasChar = false
                                                            continue
                                                        }
                                                    }
                                                    // The exponent becomes minus the number of fraction
                                                    // digits, and digitCount grows by the same amount.
                                                    // For example, "12.345" gives mantissa 12345,
                                                    // exponent -3 and digitCount 2 + 3 = 5.
                                                    exponent = fractionStart - fracPos
                                                    digitCount -= exponent
                                                    // ch now holds the character after the fraction,
                                                    // which the exponent test below inspects.
                                                    ch = fracChar
                                                    break
                                                }
                                                fracChar = '\u0000'
                                                hasChar = true
                                            }
                                        } else {
                                            // With no '.', the fraction is empty and fracPos stays
                                            // at the end of the integer digits.
                                            fractionStart = pos
                                            fracPos = fractionStart
                                            exponent = 0
                                        }
                                        // No digits at all, as in "." or "-.", gives NaN with the
                                        // index after what was scanned. The command's argument
                                        // reading then stops there.
                                        if (digitCount == 0) {
                                            (fracPos.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                        } else {
                                            var expPos: Int
                                            var expValue: Int
                                            // An optional 'e' or 'E' exponent with an optional
                                            // sign follows the mantissa digits.
                                            if ((ch.code or 0x20) == 'e'.code) {
                                                expPos = fracPos + 1
                                                val signChar = if (expPos < fullLength) pathData[expPos] else '\u0000'
                                                val expNegative = signChar == '-'
                                                if (expNegative || signChar == '+') {
                                                    expPos = fracPos + 2
                                                }
                                                var expChar = pathData[expPos].code
                                                expValue = 0
                                                while (expPos != end) {
                                                    expChar -= 48
                                                    if (expChar.toChar() >= '\n') {
                                                        break
                                                    }
                                                    // Accumulation stops once expValue reaches 1024, so
                                                    // a huge exponent cannot overflow Int. Such values
                                                    // land outside the fast ranges and go to the
                                                    // platform parser.
                                                    if (expValue < 1024) {
                                                        expValue = expValue * 10 + expChar
                                                    }
                                                    expChar = if (++expPos < fullLength) pathData[expPos].code else 0
                                                }
                                                if (expNegative) {
                                                    expValue = -expValue
                                                }
                                                // The final decimal exponent combines the fraction
                                                // shift with the explicit exponent. For example,
                                                // "1.5e3" gives mantissa 15 and exponent -1 + 3 = 2.
                                                exponent += expValue
                                            } else {
                                                expPos = fracPos
                                                expValue = 0
                                            }
                                            var truncated: Boolean
                                            // A count above 19 may have overflowed the Long.
                                            // Leading zeros are discounted first; for example,
                                            // "0.0000000000000000000012" has a 23-digit count but
                                            // only two significant digits, so it needs no
                                            // truncation.
                                            if (digitCount > 19) {
                                                var zeroChar = pathData[digitsStart]
                                                var scan = digitsStart
                                                while (expPos != end && (zeroChar == '0' || zeroChar == '.')) {
                                                    if (zeroChar == '0') {
                                                        digitCount--
                                                    }
                                                    if (++scan < fullLength) {
                                                        zeroChar = pathData[scan]
                                                        continue
                                                    }
                                                    zeroChar = '\u0000'
                                                }
                                                if (digitCount > 19) {
                                                    // Too many digits: keep only as many as fit below 10^18 (unsigned).
                                                    var digitChar = pathData[digitsStart]
                                                    mantissa = 0L
                                                    while (digitsStart != pos) {
                                                        if (java.lang.Long.compare(mantissa xor Long.MIN_VALUE, -8223372036854775808L) >= 0) {
                                                            break
                                                        }
                                                        mantissa = mantissa * 10L + (digitChar - '0')
                                                        digitChar = if (++digitsStart < fullLength) pathData[digitsStart] else '\u0000'
                                                    }
                                                    if (java.lang.Long.compare(mantissa xor Long.MIN_VALUE, -8223372036854775808L) >= 0) {
                                                        // The exponent grows by the number of integer digits
                                                        // that were dropped, plus the explicit exponent.
                                                        // Setting truncated forces the slower path below.
                                                        exponent = pos - digitsStart + expValue
                                                        truncated = true
                                                    } else {
                                                        // The integer part fitted, so fraction digits are
                                                        // appended until the limit is reached. The exponent
                                                        // then counts only the fraction digits that were
                                                        // actually consumed.
                                                        var fracDigit = pathData[fractionStart]
                                                        var fracScan = fractionStart
                                                        while (fracScan != fracPos &&
                                                            java.lang.Long.compare(mantissa xor Long.MIN_VALUE, -8223372036854775808L) < 0
                                                        ) {
                                                            mantissa = mantissa * 10L + (fracDigit - '0')
                                                            fracDigit = if (++fracScan < fullLength) pathData[fracScan] else '\u0000'
                                                        }
                                                        exponent = fractionStart - fracScan + expValue
                                                        truncated = true
                                                    }
                                                } else {
                                                    truncated = false
                                                }
                                            } else {
                                                truncated = false
                                            }
                                            // The fast path runs only for small decimal exponents
                                            // and an exact, untruncated mantissa, so that a single
                                            // float multiply or divide rounds just once.
                                            if (-10 <= exponent && exponent < 11 && !truncated) {
                                                // Exact fast path: mantissa fits a float's 24 bits.
                                                if (java.lang.Long.compare(mantissa xor Long.MIN_VALUE, -9223372036837998592L) <= 0) {
                                                    // For example, "2.5" gives mantissa 25 and exponent
                                                    // -1, so the result is 25f divided by powers[1].
                                                    val asFloat = mantissa.toFloat()
                                                    val powers = FloatParsingTables.powersOfTen
                                                    var scaled = if (exponent < 0) {
                                                        asFloat / powers[-exponent]
                                                    } else {
                                                        asFloat * powers[exponent]
                                                    }
                                                    // The sign is applied last, after scaling; a zero
                                                    // mantissa never reaches here because of the branch
                                                    // below.
                                                    if (negative) {
                                                        scaled = -scaled
                                                    }
                                                    return@parse (expPos.toLong() shl 32) or
                                                        (scaled.toRawBits().toLong() and 0xffffffffL)
                                                }
                                            }
                                            // A zero mantissa gives a signed zero directly; for
                                            // example, "-0.0" yields -0.0f.
                                            if (mantissa != 0L) {
                                                if (-126 <= exponent && exponent < 128) {
                                                    // Multiplies by a 64-bit power-of-ten mantissa; falls back to
                                                    // the platform parser when rounding is ambiguous or out of range.
                                                    val factor = FloatParsingTables.powerOfTenMantissas[exponent + 325]
                                                    // Shifts the mantissa left until its top bit is set.
                                                    // leadingZeros is recorded so the binary exponent
                                                    // can be corrected later.
                                                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                                                    val normalized = mantissa shl leadingZeros
                                                    val normalizedLow = normalized and 0xffffffffL
                                                    val normalizedHigh = normalized ushr 32
                                                    val factorLow = factor and 0xffffffffL
                                                    val factorHigh = factor ushr 32
                                                    // Builds the high 64 bits of the 128-bit product of
                                                    // the normalised mantissa and factor from 32-bit
                                                    // partial products, carrying the middle terms.
                                                    val cross = factorHigh * normalizedLow
                                                    val productHigh = normalizedHigh * factorHigh +
                                                        ((normalizedHigh * factorLow + ((normalizedLow * factorLow) ushr 32) +
                                                            (cross and 0xffffffffL)) ushr 32) +
                                                        (cross ushr 32)
                                                    // Whether the product's top bit is set decides a
                                                    // shift of one extra bit, which keeps the kept bits
                                                    // aligned. The binary shift is adjusted in step
                                                    // below.
                                                    val topBit = (productHigh ushr 63).toInt()
                                                    val shiftedMantissa = productHigh ushr (topBit + 9)
                                                    var binaryShift = leadingZeros + (topBit xor 1)
                                                    val roundingBits = productHigh and 0x1ffL
                                                    if (roundingBits == 511L || roundingBits == 0L && (shiftedMantissa and 3L) == 1L) {
                                                        val parsedValue = pathData.substring(next, expPos).toFloat()
                                                        (expPos.toLong() shl 32) or (parsedValue.toRawBits().toLong() and 0xffffffffL)
                                                    } else {
                                                        // Rounds by adding one and halving. If rounding
                                                        // carries into a new top bit, the shift drops by one
                                                        // and the mantissa is reset to the smallest value at
                                                        // the next binary exponent.
                                                        var rounded = (shiftedMantissa + 1L) ushr 1
                                                        if (rounded >= 9007199254740992L) {
                                                            binaryShift--
                                                            rounded = 4503599627370496L
                                                        }
                                                        val fraction = rounded and 0x10000000000000L.inv()
                                                        // The biased binary exponent is estimated from the
                                                        // decimal exponent and then corrected by the
                                                        // normalisation shift.
                                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - binaryShift
                                                        // Results outside the normal double exponent range
                                                        // are re-parsed with String.toFloat instead.
                                                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                                            val bits = (biasedExponent shl 52) or fraction
                                                            if (negative) {
                                                                signBits = Long.MIN_VALUE
                                                            }
                                                            // The bits are assembled as a Double and then
                                                            // converted to Float, with the sign placed in the
                                                            // top bit.
                                                            val result = Double.fromBits(bits or signBits).toFloat()
                                                            (expPos.toLong() shl 32) or (result.toRawBits().toLong() and 0xffffffffL)
                                                        } else {
                                                            val parsedValue = pathData.substring(next, expPos).toFloat()
                                                            (expPos.toLong() shl 32) or (parsedValue.toRawBits().toLong() and 0xffffffffL)
                                                        }
                                                    }
                                                } else {
                                                    // Decimal exponents outside -126..127 skip the table
                                                    // and are parsed with String.toFloat on the exact
                                                    // substring.
                                                    val parsedValue = pathData.substring(next, expPos).toFloat()
                                                    (expPos.toLong() shl 32) or (parsedValue.toRawBits().toLong() and 0xffffffffL)
                                                }
                                            } else {
                                                (expPos.toLong() shl 32) or
                                                    ((if (negative) -0.0f else 0.0f).toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    } else {
                                        (next.toLong() shl 32) or (Float.NaN.toRawBits().toLong() and 0xffffffffL)
                                    }
                                }
                                // Unpacks the index after the number and the float's raw bits from
                                // the packed Long.
                                next = (packed ushr 32).toInt()
                                val parsed = Float.fromBits((packed and 0xffffffffL).toInt())
                                // NaN means no number was read. It is not stored, and it ends this
                                // command's arguments.
                                if (!parsed.isNaN()) {
                                    // holder.value must be a non-empty FloatArray, since index 0
                                    // is written before any growth check. It is read again on each
                                    // number because it may have been replaced by a larger array.
                                    val buffer = holder.value as FloatArray
                                    val nextCount = argCount + 1
                                    buffer[argCount] = parsed
                                    // After storing at index argCount, a full array is doubled, so
                                    // the next write always has room. For example, storing the 4th
                                    // float into a size-4 array swaps in a size-8 copy.
                                    if (nextCount >= buffer.size) {
                                        val grown = FloatArray(nextCount * 2)
                                        holder.value = grown
                                        buffer.copyInto(grown)
                                    }
                                    argCount = nextCount
                                }
                                // Any run of commas after a number is skipped, so "1,,2" reads two
                                // numbers.
                                while (next < end && pathData[next] == ',') {
                                    next++
                                }
                                // Argument reading stops at the end of the content or at anything
                                // that is not a number, such as the next command letter, which
                                // becomes the new start.
                                if (next >= end || parsed.isNaN()) {
                                    start = next
                                    break
                                }
                            }
                        } else {
                            // z and Z read nothing; start simply moves past the letter.
                            start = next
                        }
                        // Read again because number parsing may have swapped in a larger buffer.
                        val args = holder.value as FloatArray
                        // Each command consumes its arguments in fixed-size groups, and leftover
                        // floats that do not fill a group are dropped. For example, "L 1 2 3"
                        // gives a single LineToNode(1, 2).
                        when (command) {
                            'z', 'Z' -> list.add(CloseNode.instance)
                            'm' -> {
                                // An m with fewer than two arguments emits nothing. Extra pairs
                                // after the first become line nodes with the same relative or
                                // absolute form.
                                val last = argCount - 2
                                if (last >= 0) {
                                    list.add(RelativeMoveToNode(args[0], args[1]))
                                    for (i in 2..last step 2) {
                                        list.add(RelativeLineToNode(args[i], args[i + 1]))
                                    }
                                }
                            }
                            'M' -> {
                                val last = argCount - 2
                                if (last >= 0) {
                                    list.add(MoveToNode(args[0], args[1]))
                                    for (i in 2..last step 2) {
                                        list.add(LineToNode(args[i], args[i + 1]))
                                    }
                                }
                            }
                            'l' -> {
                                val last = argCount - 2
                                for (i in 0..last step 2) {
                                    list.add(RelativeLineToNode(args[i], args[i + 1]))
                                }
                            }
                            'L' -> {
                                val last = argCount - 2
                                for (i in 0..last step 2) {
                                    list.add(LineToNode(args[i], args[i + 1]))
                                }
                            }
                            'h' -> {
                                val last = argCount - 1
                                // h, H, v and V take one value per node, so "h 1 2" emits two
                                // horizontal nodes.
                                for (i in 0..last) {
                                    list.add(RelativeHorizontalToNode(args[i]))
                                }
                            }
                            'H' -> {
                                val last = argCount - 1
                                for (i in 0..last) {
                                    list.add(HorizontalToNode(args[i]))
                                }
                            }
                            'v' -> {
                                val last = argCount - 1
                                for (i in 0..last) {
                                    list.add(RelativeVerticalToNode(args[i]))
                                }
                            }
                            'V' -> {
                                val last = argCount - 1
                                for (i in 0..last) {
                                    list.add(VerticalToNode(args[i]))
                                }
                            }
                            'c' -> {
                                val last = argCount - 6
                                for (i in 0..last step 6) {
                                    list.add(RelativeCurveToNode(args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]))
                                }
                            }
                            'C' -> {
                                val last = argCount - 6
                                for (i in 0..last step 6) {
                                    list.add(CurveToNode(args[i], args[i + 1], args[i + 2], args[i + 3], args[i + 4], args[i + 5]))
                                }
                            }
                            's' -> {
                                val last = argCount - 4
                                for (i in 0..last step 4) {
                                    list.add(RelativeReflectiveCurveToNode(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            'S' -> {
                                val last = argCount - 4
                                for (i in 0..last step 4) {
                                    list.add(ReflectiveCurveToNode(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            'q' -> {
                                val last = argCount - 4
                                for (i in 0..last step 4) {
                                    list.add(RelativeQuadToNode(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            'Q' -> {
                                val last = argCount - 4
                                for (i in 0..last step 4) {
                                    list.add(QuadToNode(args[i], args[i + 1], args[i + 2], args[i + 3]))
                                }
                            }
                            't' -> {
                                val last = argCount - 2
                                for (i in 0..last step 2) {
                                    list.add(RelativeReflectiveQuadToNode(args[i], args[i + 1]))
                                }
                            }
                            'T' -> {
                                val last = argCount - 2
                                for (i in 0..last step 2) {
                                    list.add(ReflectiveQuadToNode(args[i], args[i + 1]))
                                }
                            }
                            'a' -> {
                                // Arcs take seven values per node. The fourth and fifth become
                                // flags that are true for any value other than 0.0f.
                                val last = argCount - 7
                                for (i in 0..last step 7) {
                                    list.add(RelativeArcToNode(
                                        args[i], args[i + 1], args[i + 2],
                                        java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                        args[i + 5], args[i + 6],
                                    ))
                                }
                            }
                            else -> {
                                // Every ASCII letter except 'e' gets this far. Letters that are
                                // not path commands throw here; for example, "M0 0 B" throws for B
                                // after emitting the move.
                                if (command != 'A') {
                                    throw IllegalArgumentException("Unknown command for: $command")
                                }
                                val last = argCount - 7
                                for (i in 0..last step 7) {
                                    list.add(ArcToNode(
                                        args[i], args[i + 1], args[i + 2],
                                        java.lang.Float.compare(args[i + 3], 0.0f) != 0,
                                        java.lang.Float.compare(args[i + 4], 0.0f) != 0,
                                        args[i + 5], args[i + 6],
                                    ))
                                }
                            }
                        }
                    } else {
                        // A trailing non-command character leaves start at end, which ends the
                        // outer loop.
                        start = next
                    }
                    break
                }
            }
            // The holder's buffer may now be a larger array than the one passed in; later calls
            // reuse it.
            return list
        }
    }

    /**
     * Delegates to ConfigDefaults with this holder as the configuration; c0, d, d0, j, p, v and x
     * follow the same pattern with other ConfigDefaults functions.
     */
    override fun D(option: androidx.camera.core.impl.c_2): Set<*> {
        return ConfigDefaults.priorities(this, option)
    }

    /**
     * The segment methods describe one segment, number 0, starting at 0 and lasting the whole
     * period. Its location comes from value, cast to RangedLocation.
     */
    override fun firstAvailableSegment(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0L
    }

    /**
     * The motion methods forward to the FloatVectorSpec that the three-argument spring constructor
     * stores in value.
     */
    override fun valueAtNanos(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector,
    ): MotionVector {
        return (value as FloatVectorSpec).valueAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Like valueAtNanos, this needs value to be a FloatVectorSpec.
     */
    override fun endVelocity(initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): MotionVector {
        return (value as FloatVectorSpec).endVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * Marks the index as explicit, with a fixed count of one segment that does not depend on the
     * period duration.
     */
    override fun isExplicit(): Boolean {
        return true
    }

    override fun firstSegment(): Long {
        return 0L
    }

    /**
     * There is one segment whatever the period duration, so segmentAt returns 0 for any time.
     */
    override fun segmentCount(periodDurationUs: Long): Long {
        return 1L
    }

    override fun availableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1L
    }

    override fun segmentStartUs(segmentNum: Long): Long {
        return 0L
    }

    override fun isInfinite(): Boolean {
        return false
    }

    /**
     * Stores insets on the app bar only while it fits system windows, and otherwise stores null.
     * The incoming insets are returned unchanged in both cases.
     */
    override fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val appBar = value as AppBarLayout
        val newInsets: WindowInsetsData? = if (appBar.fitsSystemWindows) {
            insets
        } else {
            null
        }
        // != calls equals, so redraw settings and a layout request change only when the stored
        // insets actually differ.
        if (appBar.d0 != newInsets) {
            appBar.d0 = newInsets
            appBar.setWillNotDraw(!(appBar.r0 != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }

    override fun c0(option: androidx.camera.core.impl.c_2): androidx.camera.core.impl.y_2 {
        return ConfigDefaults.optionPriority(this, option)
    }

    override fun d(option: androidx.camera.core.impl.c_2): Boolean {
        return ConfigDefaults.containsOption(this, option)
    }

    override fun d0(option: androidx.camera.core.impl.c_2, valueIfMissing: Any?): Any? {
        return ConfigDefaults.retrieveOptionOrDefault(this, option, valueIfMissing)
    }

    override fun velocityAtNanos(
        playTimeNanos: Long,
        initialValue: MotionVector,
        targetValue: MotionVector,
        initialVelocity: MotionVector,
    ): MotionVector {
        return (value as FloatVectorSpec).velocityAtNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * Does nothing with events; release below is likewise empty.
     */
    fun acquire(events: DrmEvents?) {}

    override fun perform(view: View): Boolean {
        // value must be a SwipeDismissBehavior; holders of other kinds throw ClassCastException
        // here.
        val behavior = value as SwipeDismissBehavior<*>
        val canDismiss = behavior.s(view)
        if (canDismiss) {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.d
            // Slides the view by its full width: left when d is 0 in RTL or 1 in LTR, right
            // otherwise, hides it and tells the listener. When s(view) is false nothing changes
            // and false is returned.
            view.offsetLeftAndRight(if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width)
            view.alpha = 0.0f
            // A null listener skips the callback, but the view is still moved and hidden, and true
            // is returned.
            behavior.listener?.onDismiss(view)
            return true
        }
        return false
    }

    /**
     * Validates the ShortcutRecord built by the ShortcutInfo constructor and returns that same
     * object rather than a copy. An empty label or a null or empty intents array throws
     * IllegalArgumentException.
     */
    fun build(): ShortcutRecord {
        val record = value as ShortcutRecord
        if (TextUtils.isEmpty(record.shortLabel)) {
            throw IllegalArgumentException("Shortcut must have a non-empty label")
        }
        val intents = record.intents
        if (intents == null || intents.isEmpty()) {
            throw IllegalArgumentException("Shortcut must have an intent")
        }
        return record
    }

    /**
     * Needs value to be a holder whose own value is a SettableResult, which is exactly what the
     * kind-10 constructor builds by nesting a kind-12 holder. complete sets that result to null.
     */
    fun complete() {
        ((value as TypedHolder).value as SettableResult).set(null)
    }

    /**
     * index is ignored, so every index gets the same spec. A kind-15 holder from the two-float
     * constructor returns its SpringFloatSpec.
     */
    override fun get(index: Int): FloatSpec {
        return when (kind) {
            15 -> value as SpringFloatSpec
            else -> value as FloatSpec
        }
    }

    /**
     * The single segment lasts the whole period, e.g. 10,000,000 µs for a 10,000,000 µs period.
     */
    override fun segmentDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    /**
     * Synchronized on this holder, so removals are serialised with other synchronized calls on the
     * same holder. The set is the default value from the Int constructor.
     */
    @Synchronized
    fun connected(route: RouteInfo) {
        @Suppress("UNCHECKED_CAST")
        (value as LinkedHashSet<Any?>).remove(route)
    }

    override fun j(option: androidx.camera.core.impl.c_2, priority: androidx.camera.core.impl.y_2): Any? {
        return ConfigDefaults.retrieveOptionWithPriority(this, option, priority)
    }

    override fun segmentAt(timeUs: Long, periodDurationUs: Long): Long {
        return 0L
    }

    /**
     * No crypto settings are reported; requiresSecureDecoder, state and schemeUuid below likewise
     * return fixed values.
     */
    fun cryptoSettings(): CryptoSettings? {
        return null
    }

    override fun n(): androidx.camera.core.impl.z_2 {
        return androidx.camera.core.impl.O_2.i
    }

    /**
     * value must be a DrmError; no other kind passes this cast.
     */
    fun error(): DrmError {
        return value as DrmError
    }

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        UnrecoverableKeyException::class,
        CertificateException::class,
    )
    /**
     * Returns the stored key under "_CM_" plus name, or generates one. A null name gives the alias
     * "_CM_null" through string concatenation. An existing entry that is not a SecretKey makes the
     * cast throw ClassCastException.
     */
    fun getOrCreateKey(name: String?): SecretKey {
        val alias = "_CM_" + name
        val instance = KeyStore.getInstance("AndroidKeyStore")
        instance.load(null)
        val key = instance.getKey(alias, null)
        if (key != null) {
            return key as SecretKey
        }
        // Purposes 3: encrypt and decrypt.
        val builder = KeyGenParameterSpec.Builder(alias, 3)
        // GCM with no padding matches the layout encrypt and decrypt assume: an IV prefix and a
        // 16-byte tag.
        builder.setBlockModes("GCM")
        builder.setEncryptionPaddings("NoPadding")
        builder.setKeySize(256)
        // Keys created here need user authentication before a cipher can use them. The
        // KeyConfigurer in value (from the kind-1 constructor) runs next, after these defaults, so
        // it may change any of them before build.
        builder.setUserAuthenticationRequired(true)
        (value as KeyConfigurer).invoke(builder)
        val spec = builder.build()
        val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
        generator.init(spec)
        return generator.generateKey()
    }

    /**
     * Needs value to be a holder whose own value is a PendingCompletion; it then tells that
     * completion's source the work has finished.
     */
    override fun onSuccess(result: Void?) {
        ((value as TypedHolder).value as PendingCompletion).source.notifyCompleted()
    }

    override fun p(visitor: OptionVisitor) {
        ConfigDefaults.forEachOption(this, visitor)
    }

    /**
     * The same default UUID is returned on every call.
     */
    fun schemeUuid(): UUID {
        return MediaConstants.defaultUuid
    }

    fun state(): Int {
        return 1
    }

    override fun durationNanos(initialValue: MotionVector, targetValue: MotionVector, initialVelocity: MotionVector): Long {
        return (value as FloatVectorSpec).durationNanos(initialValue, targetValue, initialVelocity)
    }

    /**
     * Logs the error and then reports it through the renderer's event dispatcher.
     */
    fun onAudioSinkError(error: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val dispatcher = (value as CodecAudioRenderer).eventDispatcher
        val handler = dispatcher.handler
        // Without a handler, the error is only logged and no event task is posted.
        if (handler != null) {
            handler.post(AudioEventTask(dispatcher, error, 4))
        }
    }

    override fun nextSegmentAvailableUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return -9223372036854775807L
    }

    /**
     * Counts down pendingPrepareCount, so only the call that brings it to zero or below builds the
     * combined track groups and notifies the callback. For example, with three wrappers holding 2,
     * 1 and 3 groups, the first two calls return early and the third builds 6 entries in wrapper
     * order.
     */
    fun onWrapperPrepared() {
        val group = value as PeriodGroup
        if (--group.pendingPrepareCount > 0) {
            return
        }
        // The first pass sizes the array and the second fills it, so the total is known before
        // allocating.
        var total = 0
        for (wrapper in group.wrappers) {
            wrapper.assertPrepared()
            total += wrapper.trackGroups.length
        }
        val trackGroups = arrayOfNulls<TrackGroupData>(total)
        var index = 0
        for (wrapper in group.wrappers) {
            wrapper.assertPrepared()
            val count = wrapper.trackGroups.length
            var i = 0
            while (i < count) {
                wrapper.assertPrepared()
                trackGroups[index] = wrapper.trackGroups.get(i)
                i++
                index++
            }
        }
        // The combined groups are stored before the callback runs, so the callback can read them
        // from the group.
        group.trackGroups = TrackGroups(trackGroups)
        group.callback.onPrepared(group)
    }

    /**
     * The single segment's location is the RangedLocation held in value.
     */
    override fun segmentLocation(segmentNum: Long): RangedLocation {
        return value as RangedLocation
    }

    /**
     * Kind-20 holders print their value inside a "[Result: <Value: ...>]" wrapper; every other
     * kind uses Any.toString.
     */
    override fun toString(): String {
        return when (kind) {
            20 -> {
                val description = "Value: " + (value as androidx.camera.core.impl.r_2)
                "[Result: <$description>]"
            }
            else -> super.toString()
        }
    }

    fun release(events: DrmEvents?) {}

    override fun v(option: androidx.camera.core.impl.c_2): Any? {
        return ConfigDefaults.retrieveOption(this, option)
    }

    fun requiresSecureDecoder(mimeType: String?): Boolean {
        return false
    }

    /**
     * Forwards the group held in value rather than the source that asked, so callers see the group
     * as the one asking to continue.
     */
    override fun onContinueLoadingRequested(source: Loadable) {
        val group = value as PeriodGroup
        group.callback.onContinueLoadingRequested(group)
    }

    override fun x(): Set<*> {
        return ConfigDefaults.listOptions(this)
    }

    /**
     * The flag is ignored and the value is left null; callers set it later.
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(kind, null)

    /**
     * Kind 28 holds an unmodifiable copy of the builder's entries, so later changes to the builder
     * are not seen. The copy is shallow.
     */
    constructor(builder: EntriesBuilder) : this(28, Collections.unmodifiableMap(HashMap(builder.entries)))

    /**
     * Builds the default value for a kind: 10 nests a kind-12 holder, 12 holds a SettableResult,
     * 19, 21 and 25 hold their own objects, and any other kind holds an empty LinkedHashSet, the
     * shape connected expects.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            10 -> value = TypedHolder(12)
            12 -> value = SettableResult()
            19 -> {
                val lock = Any()
                value = androidx.camera.core.impl.d_2(lock)
            }
            21 -> {
                value = P_2()
            }
            25 -> value = SlidingEstimator(5, 1.0f, false)
            else -> value = LinkedHashSet<Any>()
        }
    }

    /**
     * Kind 6 wraps the source in a PolicyValue with the standard policy.
     */
    constructor(source: StateSource) : this(6, PolicyValue(ValuePolicies.standard, source))

    /**
     * Kind 14 builds one row of ArcSegment objects per interval between consecutive times, giving
     * times.size - 1 rows. Each coordinate pair in values[index] and values[index + 1] becomes one
     * segment from times[index] to times[index + 1].
     */
    constructor(modes: IntArray, times: FloatArray, values: Array<FloatArray>) : this(14, null) {
        val segmentCount = times.size - 1
        val segments = arrayOfNulls<Array<ArcSegment?>>(segmentCount)
        // Remembers the last direction chosen by modes 1, 2 or 3, so mode 3 can flip it. Modes 0,
        // 4 and 5 leave it unchanged.
        var lastMode = 1
        var arcMode = 1
        for (index in 0 until segmentCount) {
            // Unlisted modes keep the previous segment's arcMode. For example, modes [3, 3, 1, 3]
            // give arcModes 2, 1, 1, 2, since mode 3 flips from the remembered direction.
            when (modes[index]) {
                0 -> arcMode = 3
                1 -> {
                    lastMode = 1
                    arcMode = lastMode
                }
                2 -> {
                    lastMode = 2
                    arcMode = lastMode
                }
                3 -> {
                    // Alternates between the two arc directions.
                    lastMode = if (lastMode != 1) 1 else 2
                    arcMode = lastMode
                }
                4 -> arcMode = 4
                5 -> arcMode = 5
            }
            val points = values[index]
            val half = points.size / 2
            // One ArcSegment per (x, y) pair: a 4-value row gives 2 segments.
            val count = points.size % 2 + half
            val row = arrayOfNulls<ArcSegment>(count)
            for (pointIndex in 0 until count) {
                val offset = pointIndex * 2
                row[pointIndex] = ArcSegment(
                    arcMode,
                    times[index],
                    times[index + 1],
                    values[index][offset],
                    values[index][offset + 1],
                    values[index + 1][offset],
                    values[index + 1][offset + 1],
                )
            }
            segments[index] = row
        }
        // The finished rows replace the null placeholder; value is an array of nullable arrays.
        value = segments
    }

    /**
     * Kind 1 holds the configurer that getOrCreateKey applies to every new key.
     */
    constructor(configure: KeyConfigurer) : this(1, configure)

    /**
     * Kind 0 holds a pool with no core threads and no thread limit. The SynchronousQueue hands
     * each task straight to an idle thread or a new one, and idle threads end after 60 seconds.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(
        0,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
    )

    /**
     * Kind 3 copies a platform ShortcutInfo into a ShortcutRecord that build later validates.
     * Persons and the locus ID are read from the same extras keys the record's fields are restored
     * from here.
     */
    constructor(context: Context, info: ShortcutInfo) : this(3, null) {
        val record = ShortcutRecord()
        value = record
        record.context = context
        record.id = info.id
        ShortcutInfoReads.packageOf(info)
        // A shortcut without intents throws NullPointerException here. Otherwise the array is
        // copied, so later changes to info's array do not reach the record.
        val intents = info.intents!!
        record.intents = Arrays.copyOf(intents, intents.size)
        record.activity = info.activity
        record.shortLabel = info.shortLabel
        record.longLabel = info.longLabel
        record.disabledMessage = info.disabledMessage
        if (Build.VERSION.SDK_INT >= 28) {
            ShortcutInfoApi28.disabledReason(info)
        } else {
            ShortcutInfoReads.isEnabled(info)
        }
        record.categories = info.categories
        val extras = info.extras
        var locus: LocusRecord? = null
        val persons: Array<ShortcutPerson?>?
        if (extras != null && extras.containsKey("extraPersonCount")) {
            // Person bundles are stored under 1-based keys: a count of 2 reads "extraPerson_1" and
            // "extraPerson_2" into indices 0 and 1.
            val count = extras.getInt("extraPersonCount")
            persons = arrayOfNulls(count)
            var index = 0
            while (index < count) {
                val number = index + 1
                persons[index] = PersonBundles.fromBundle(extras.getPersistableBundle("extraPerson_$number"))
                index = number
            }
        } else {
            persons = null
        }
        record.persons = persons
        ShortcutInfoReads.userOf(info)
        ShortcutInfoReads.lastChangedOf(info)
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            ShortcutInfoApi30.isCached(info)
        }
        ShortcutInfoReads.isDynamic(info)
        ShortcutInfoReads.isPinned(info)
        ShortcutInfoReads.isDeclaredInManifest(info)
        ShortcutInfoReads.isImmutable(info)
        ShortcutInfoReads.isEnabled(info)
        ShortcutKeyFields.hasKeyFieldsOnly(info)
        // From API 29, the locus ID comes from ShortcutInfo itself, and an empty ID throws
        // IllegalArgumentException. Earlier versions read it from the "extraLocusId" extra
        // instead.
        if (sdk >= 29) {
            if (info.locusId != null) {
                val locusId = info.locusId
                PreconditionChecks.checkNotNull(locusId, "locusId cannot be null")
                val id = LocusIds.idOf(locusId)
                if (TextUtils.isEmpty(id)) {
                    throw IllegalArgumentException("id cannot be empty")
                }
                locus = LocusRecord(id)
            }
        } else {
            // Below API 29, a missing bundle or key leaves locus null.
            val bundle: BaseBundle? = info.extras
            if (bundle != null) {
                val string = bundle.getString("extraLocusId")
                if (string != null) {
                    locus = LocusRecord(string)
                }
            }
        }
        record.locusId = locus
        record.rank = info.rank
        record.extras = info.extras
    }

    /**
     * Kind 17 holds a FloatVectorSpec that the motion methods delegate to. With a visibility
     * threshold it uses VectorSpringSpecs. Otherwise it uses a kind-15 holder whose get returns
     * the same SpringFloatSpec for every dimension.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: MotionVector?) : this(17, null) {
        val specs: FloatSpecs = if (visibilityThreshold != null) {
            VectorSpringSpecs(dampingRatio, stiffness, visibilityThreshold)
        } else {
            TypedHolder(dampingRatio, stiffness)
        }
        value = FloatVectorSpec(specs)
    }

    /**
     * Kind 15 fixes the visibility threshold at 0.01f, and get returns this spring for every
     * index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(15, SpringFloatSpec(dampingRatio, stiffness, 0.01f))
}
