// Stand-in for the camera library's option matcher: called for each option; false stops the walk.
package support

import androidx.camera.core.impl.c_2

fun interface OptionVisitor {
    fun visit(option: c_2): Boolean
}
