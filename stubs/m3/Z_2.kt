// Stand-in for the media library's sample-queue listener: told when the upstream format changes.
package m3

interface Z_2 {
    fun v()
}
