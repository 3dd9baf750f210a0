// Stand-in for the camera library's options bundle: options kept in id order, each with its values by priority.
package androidx.camera.core.impl

import support.OptionVisitor
import java.util.Collections
import java.util.TreeMap

open class O_2(options: Map<c_2, Map<y_2, Any?>>) : z_2 {

    @JvmField
    protected val options: TreeMap<c_2, Map<y_2, Any?>> = TreeMap<c_2, Map<y_2, Any?>>(compareBy { it.a }).apply { putAll(options) }

    override fun D(option: c_2): Set<*> = options[option]?.keys?.toSet() ?: emptySet<y_2>()

    override fun c0(option: c_2): y_2 =
        options[option]?.keys?.minOrNull() ?: throw IllegalArgumentException("Option does not exist: " + option.a)

    override fun d(option: c_2): Boolean = options.containsKey(option)

    override fun d0(option: c_2, valueIfMissing: Any?): Any? =
        if (options.containsKey(option)) v(option) else valueIfMissing

    override fun j(option: c_2, priority: y_2): Any? {
        val values = options[option] ?: throw IllegalArgumentException("Option does not exist: " + option.a)
        if (!values.containsKey(priority)) {
            throw IllegalArgumentException("Option does not exist: " + option.a + " with priority=" + priority)
        }
        return values[priority]
    }

    /**
     * Unlike CameraX's findOptions, which visits only the options whose ids start with a given
     * prefix, this stub takes no prefix and visits every option.
     */
    override fun p(visitor: OptionVisitor) {
        for (option in options.keys) {
            if (!visitor.visit(option)) {
                return
            }
        }
    }

    override fun v(option: c_2): Any? = j(option, c0(option))

    override fun x(): Set<*> = Collections.unmodifiableSet(options.keys)

    companion object {
        /** The empty bundle. */
        @JvmField
        val i: z_2 = O_2(emptyMap())

        /** A copy of the configuration: every option with all its priorities. */
        @JvmStatic
        fun a(config: z_2): O_2 {
            // This stub always copies, while CameraX returns an argument that is exactly an
            // OptionsBundle as it is.
            val copy = LinkedHashMap<c_2, Map<y_2, Any?>>()
            for (option in config.x()) {
                option as c_2
                copy[option] = config.D(option).associate { it as y_2 to config.j(option, it) }
            }
            return O_2(copy)
        }
    }
}
