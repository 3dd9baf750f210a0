// Stand-in for the disk cache's entry editor: completes the edit of its entry (c) in its cache (e).
package M

class h_2(@JvmField var e: Any?, @JvmField var c: Any?) {
    /** Ends the edit: a successful one publishes the entry, a failed one drops an unpublished entry. */
    fun d(success: Boolean) {
        (e as h5.f_2).b(c as h5.b_2, success)
    }
}
