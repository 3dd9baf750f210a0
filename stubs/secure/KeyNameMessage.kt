// Stand-in for the crypto module's log message naming a key.
package secure

class KeyNameMessage(private val keyName: String, private val mode: Int) : () -> Any? {
    override fun invoke(): Any? = if (mode == 1) "failed to delete key $keyName" else "key $keyName"
}
