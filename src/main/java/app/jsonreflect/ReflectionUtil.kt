/*
 * Holds reflection helpers for error messages, plus one shared AccessHelper. describeConstructor
 * uses the declaring class's full name and simple parameter names, so Foo's constructor taking
 * String and int reads as its full name followed by (String, int). The hint check compares class
 * names, so the access-failure exception class is never referenced directly.
 */
package app.jsonreflect

import app.util.AccessHelper
import java.lang.reflect.Constructor

object ReflectionUtil {
    /**
     * One instance, shared by all callers through this field.
     */
    @JvmField
    val accessHelper = AccessHelper()

    /** "Type(Param1, Param2)" for [constructor]. */
    @JvmStatic
    fun describeConstructor(constructor: Constructor<*>): String =
        constructor.declaringClass.name + constructor.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }

    /** A hint for the module system's refusal of access; any other exception adds nothing. */
    @JvmStatic
    fun troubleshootingHint(e: Exception): String =
        if (e.javaClass.name == "java.lang.reflect.InaccessibleObjectException") {
            "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#reflection-inaccessible"
        } else {
            ""
        }
}
