/*
 * Holds text in a char array that grows as appends need it.
 */
package app.cache

/**
 * A growable char buffer: text is written at [length], and [ensureCapacity] grows [buffer] so that
 * a write of a given size at a given position fits.
 */
class ImageCacheStore {
    var buffer: CharArray = CharArray(32)
    var length = 0

    fun ensureCapacity(position: Int, count: Int) {
        val needed = position + count
        if (needed > buffer.size) {
            // Grows to the larger of the need and twice the size: with 32 chars, writing 5 at 30
            // gives 64, and writing 100 at 0 gives 100.
            buffer = buffer.copyOf(maxOf(needed, buffer.size * 2))
        }
    }

    fun append(str: String) {
        ensureCapacity(length, str.length)
        str.toCharArray(buffer, length, 0, str.length)
        length += str.length
    }
}
