// Stand-in for the image-loading library's resource recycler: told of a resource that is no longer used.
package X5

interface c_2 {
    fun q(resource: Any?)
}
