// Stand-in for the vector-graphics library's float parsing tables: exact float powers of ten and 64-bit power-of-ten mantissas.
package pathdata

import java.math.BigInteger

object FloatParsingTables {
    /** 10^0..10^10, each exact as a float. */
    @JvmField
    val powersOfTen: FloatArray = powers()

    /**
     * For q in -325..308 at index q + 325: the top 64 bits of 10^q, normalized so bit 63 is set
     * (truncated for q >= 0; for q < 0, from the 128-bit quotient rounded up).
     */
    @JvmField
    val powerOfTenMantissas: LongArray = mantissas()

    private fun powers(): FloatArray {
        val table = FloatArray(11)
        var power = 1.0f
        for (i in table.indices) {
            table[i] = power
            power *= 10.0f
        }
        return table
    }

    private fun mantissas(): LongArray {
        val table = LongArray(634)
        val five = BigInteger.valueOf(5L)
        for (index in table.indices) {
            val q = index - 325
            if (q >= 0) {
                val power = five.pow(q)
                val bits = power.bitLength()
                table[index] = (if (bits > 64) power.shiftRight(bits - 64) else power.shiftLeft(64 - bits)).toLong()
            } else {
                val power = five.pow(-q)
                var quotient = BigInteger.ONE.shiftLeft(power.bitLength() + 127).divide(power).add(BigInteger.ONE)
                quotient = quotient.shiftRight(quotient.bitLength() - 128)
                table[index] = quotient.shiftRight(64).toLong()
            }
        }
        return table
    }
}
