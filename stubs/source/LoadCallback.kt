// Stand-in for the media library's callback asked whether a source may continue loading.
package source

fun interface LoadCallback {
    fun onContinueLoadingRequested(source: Loadable)
}
