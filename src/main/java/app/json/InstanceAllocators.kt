/*
 * Chooses once, when the object is initialized, how to allocate objects without calling a
 * constructor. It uses Unsafe.allocateInstance found by reflection, or else a fallback that always
 * throws.
 */
package app.json

/**
 * Makes instances of classes without calling a constructor.
 */
object InstanceAllocators {

    fun interface Allocator {
        fun allocate(type: Class<*>): Any
    }

    /** The allocator of this runtime: the JDK's Unsafe where present, else one that fails. */
    val current: Allocator = create()

    private fun create(): Allocator {
        return try {
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val field = unsafeClass.getDeclaredField("theUnsafe")
            // theUnsafe is private, so it must be made accessible before it is read.
            field.isAccessible = true
            val unsafe = field.get(null)
            val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)
            Allocator { type ->
                try {
                    allocateInstance.invoke(unsafe, type)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    // Unwraps the reflection wrapper, so callers see the allocator's own
                    // exception. A cause that is an Error stays wrapped.
                    throw (e.cause as? Exception) ?: e
                }
            }
        } catch (e: Exception) {
            // Any failure in the lookup ends here, so the problem shows only when allocate is
            // called.
            Allocator { type -> throw UnsupportedOperationException("Cannot allocate $type") }
        }
    }
}
