// Stand-in for the media library's lifecycle hook that is told when it is done.
package M6

interface c_2 {
    fun d()
}
