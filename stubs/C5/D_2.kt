// Stand-in for the image-loading library's resource: a loaded value.
package C5

interface D_2<T> {
    fun get(): T
}
