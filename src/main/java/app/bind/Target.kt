/*
 * Holds the binding that currently feeds this target, or null.
 */
package app.bind

import binding.Binding

/** Something that shows a bound value. */
class Target {
    var binding: Binding? = null
}
