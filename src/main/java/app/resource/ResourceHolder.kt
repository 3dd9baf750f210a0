/*
 * Declares the release hook that ReleaseCallback calls when it handles message 1.
 */
package app.resource

/** A resource that can be released. */
interface ResourceHolder {
    fun executeRelease()
}
