/*
 * Builds lookup tables for escaping JSON strings, covering char codes up to the backslash. Every
 * control char below 0x20 first gets a backslash-u escape. Seven chars then get a short backslash
 * form through their marker.
 */
package app.json

/**
 * The JSON string escapes, indexed by char code. A marker of 0 copies the char as it is, 1 writes
 * the replacement in [escapes], and any other marker is the char written after a backslash.
 */
object EscapeTable {
    val markers = ByteArray('\\'.code + 1)
    val escapes = arrayOfNulls<String>('\\'.code + 1)

    init {
        for (code in 0 until 0x20) {
            markers[code] = 1
            // Example: code 1 gets the text backslash u0001. Chars with a short form keep this
            // text, but their marker is overwritten below.
            escapes[code] = "\\u%04x".format(code)
        }
        // Overwrites marker 1 for these control chars, so their short form is used instead of the
        // escapes entry.
        markers['\b'.code] = 'b'.code.toByte()
        markers['\t'.code] = 't'.code.toByte()
        markers['\n'.code] = 'n'.code.toByte()
        markers['\u000C'.code] = 'f'.code.toByte()
        markers['\r'.code] = 'r'.code.toByte()
        markers['"'.code] = '"'.code.toByte()
        markers['\\'.code] = '\\'.code.toByte()
    }
}
