/*
 * Robolectric tests pin down TypedHolder's static helpers and key handling. They cover AES-GCM
 * text encryption with the 12-byte IV stored before the ciphertext, and alias keys created and
 * configured once. They also check network capabilities turned into ordered names and path strings
 * parsed into nodes with numbers exact to the platform parser.
 */
package app.crypto

import android.net.NetworkCapabilities
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import pathdata.ArcToNode
import pathdata.CloseNode
import pathdata.HorizontalToNode
import pathdata.LineToNode
import pathdata.MoveToNode
import pathdata.RelativeLineToNode
import pathdata.RelativeMoveToNode

@RunWith(RobolectricTestRunner::class)
class TypedHolderCompanionTest {
    /**
     * One fixed 32-byte key, so every cipher() shares it and decrypt can read what encrypt wrote.
     */
    private val key = SecretKeySpec(ByteArray(32) { it.toByte() }, "AES")

    /**
     * Without an IV, encrypt mode lets the provider choose one; with one, a 128-bit tag length is
     * set.
     */
    private fun cipher(mode: Int, iv: ByteArray? = null): Cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
        if (iv == null) init(mode, key) else init(mode, key, GCMParameterSpec(128, iv))
    }

    @Test
    fun encryptPutsIvInFrontAndDecryptReadsItBack() {
        val encryptor = cipher(Cipher.ENCRYPT_MODE)
        val bytes = TypedHolder.encrypt("héllo", encryptor).bytes
        // "héllo" is 6 UTF-8 bytes since é takes two, plus a 12-byte IV and a 16-byte tag: 34.
        assertEquals(6 + 28, bytes.size)
        assertArrayEquals(encryptor.iv, bytes.copyOf(12))
        assertEquals("héllo", TypedHolder.decrypt(bytes, cipher(Cipher.DECRYPT_MODE, bytes.copyOf(12))))
    }

    @Test
    fun decryptRejectsOtherIvAlteredDataAndShortInput() {
        val bytes = TypedHolder.encrypt("secret", cipher(Cipher.ENCRYPT_MODE)).bytes
        // An IV differing from the stored prefix is expected to raise IllegalStateException,
        // unlike the tag failure below.
        assertThrows(IllegalStateException::class.java) { TypedHolder.decrypt(bytes, cipher(Cipher.DECRYPT_MODE, ByteArray(12))) }
        // Byte 14 lies past the 12-byte IV, inside the ciphertext, so changing it breaks the tag
        // check.
        val altered = bytes.copyOf().also { it[14] = (it[14] + 1).toByte() }
        assertThrows(AEADBadTagException::class.java) { TypedHolder.decrypt(altered, cipher(Cipher.DECRYPT_MODE, bytes.copyOf(12))) }
        assertThrows(IndexOutOfBoundsException::class.java) { TypedHolder.decrypt(ByteArray(5), cipher(Cipher.DECRYPT_MODE, ByteArray(12))) }
    }

    @Test
    fun keyIsCreatedOnceConfiguredOnceAndDeleted() {
        AndroidKeyStoreStandIn.install()
        var configured = 0
        // configured counts how many times the builder lambda runs, one per key actually
        // generated.
        val holder = TypedHolder { builder -> configured++; builder.setUserAuthenticationRequired(false) }
        val first = holder.getOrCreateKey("k")
        assertSame(first, holder.getOrCreateKey("k"))
        assertEquals(1, configured)
        val encryptor = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, first) }
        // Empty text still yields a 12-byte IV plus a 16-byte tag, 28 bytes.
        assertEquals(12 + 16, TypedHolder.encrypt("", encryptor).bytes.size)
        TypedHolder.deleteKey("k")
        // Deleting an alias that was never created must not throw.
        TypedHolder.deleteKey("missing")
        assertNotEquals(first, holder.getOrCreateKey("k"))
        assertEquals(2, configured)
    }

    @Test
    fun networkTypesInFixedOrderWithOtherAndNone() {
        fun caps(capability: Boolean, vararg transports: Int): NetworkCapabilities {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            if (capability) shadowOf(capabilities).addCapability(12)
            transports.forEach { shadowOf(capabilities).addTransportType(it) }
            return capabilities
        }
        assertEquals(listOf("wifi", "vpn"), TypedHolder.networkTypes(caps(true, 4, 1)))
        // Names come out in one fixed order whatever order the transports were added in.
        assertEquals(listOf("wifi", "ethernet", "mobile", "bluetooth"), TypedHolder.networkTypes(caps(true, 2, 0, 3, 5)))
        assertEquals(listOf("other"), TypedHolder.networkTypes(caps(true, 6)))
        // Without capability 12 the result is "none" even when a transport is present.
        assertEquals(listOf("none"), TypedHolder.networkTypes(caps(false, 1)))
        assertEquals(listOf("none"), TypedHolder.networkTypes(null))
    }

    @Test
    fun pathDataBecomesNodesInWholeGroups() {
        val holder = TypedHolder(0, FloatArray(1))
        // Traced: m moves by (1,2) and its extra pair becomes a relative line (3,4); L reads 5 and
        // -6.5e1 = -65, and the lone 7 is dropped; H repeats for 10 and .5; z closes; A takes
        // seven numbers.
        val nodes = TypedHolder.parsePathNodes(holder, " \tm1 2 3,4L5-6.5e1 7 H1e1 .5 zA1 2 3 0 -0 6 7\n")
        assertEquals(
            listOf(
                RelativeMoveToNode(1f, 2f), RelativeLineToNode(3f, 4f), LineToNode(5f, -65f),
                HorizontalToNode(10f), HorizontalToNode(0.5f), CloseNode.instance,
                ArcToNode(1f, 2f, 3f, false, true, 6f, 7f),
            ),
            nodes,
        )
        // Parsing grows the holder's float buffer from 1 slot to 8.
        assertEquals(8, (holder.value as FloatArray).size)
    }

    @Test
    fun numbersMatchThePlatformParser() {
        // Each value must equal String.toFloat exactly, including the largest float, a subnormal,
        // long mantissas and 16777217, which rounds.
        for (text in listOf("0.1", "3.4028235e38", "1e-40", "12345678901234567890123.5", "0.000000000000000000000012345", "16777217", "-.25")) {
            val node = TypedHolder.parsePathNodes(TypedHolder(0, FloatArray(1)), "H$text")[0] as HorizontalToNode
            assertEquals(text, text.toFloat(), node.x, 0f)
        }
        // "+5" is no number, so M gets no pair.
        assertEquals(listOf(MoveToNode(1f, 2f)), TypedHolder.parsePathNodes(TypedHolder(0, FloatArray(1)), "M+5 M1 2"))
    }

    @Test
    fun unknownCommandThrows() {
        // x is no path command, so parsing stops with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { TypedHolder.parsePathNodes(TypedHolder(0, FloatArray(2)), "M1 2x3") }
    }
}
