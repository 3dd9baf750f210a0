// Stand-in for the camera library's mutable options bundle: options inserted at optional priority.
package androidx.camera.core.impl

class M_2 : O_2(emptyMap()) {

    /** Inserts or replaces the option's value. */
    fun f(option: c_2, value: Any?) {
        options[option] = mapOf(y_2.OPTIONAL to value)
    }

    companion object {
        @JvmStatic
        fun b(): M_2 = M_2()
    }
}
