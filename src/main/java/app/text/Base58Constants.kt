/*
 * Builds the table once when the object initializes. Callers must keep the index below 128 and
 * treat a negative entry as an invalid character.
 */
package app.text

import app.crypto.Base58Alphabet

/**
 * The value of each ASCII character as a Base58 digit, or -1 for a character outside the alphabet.
 */
object Base58Constants {
    @JvmField
    val table: IntArray = IntArray(128) { -1 }.also { table ->
        Base58Alphabet.alphabet.forEachIndexed { digit, c -> table[c.toInt()] = digit }
    }
}
