// Stand-in for the camera library's readable-configuration defaults: each query goes to the configuration n() returns.
package cameraconfig

import androidx.camera.core.impl.c_2
import androidx.camera.core.impl.n_2
import androidx.camera.core.impl.y_2
import support.OptionVisitor

object ConfigDefaults {
    @JvmStatic
    fun priorities(config: n_2, option: c_2): Set<*> = config.n().D(option)

    @JvmStatic
    fun optionPriority(config: n_2, option: c_2): y_2 = config.n().c0(option)

    @JvmStatic
    fun containsOption(config: n_2, option: c_2): Boolean = config.n().d(option)

    @JvmStatic
    fun retrieveOptionOrDefault(config: n_2, option: c_2, valueIfMissing: Any?): Any? = config.n().d0(option, valueIfMissing)

    @JvmStatic
    fun retrieveOptionWithPriority(config: n_2, option: c_2, priority: y_2): Any? = config.n().j(option, priority)

    @JvmStatic
    fun forEachOption(config: n_2, visitor: OptionVisitor) = config.n().p(visitor)

    @JvmStatic
    fun retrieveOption(config: n_2, option: c_2): Any? = config.n().v(option)

    @JvmStatic
    fun listOptions(config: n_2): Set<*> = config.n().x()
}
