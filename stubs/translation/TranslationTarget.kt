// Stand-in for the UI toolkit's translation target: takes the response for one virtual view.
package translation

fun interface TranslationTarget {
    fun onTranslationResponse(virtualViewId: Long, response: Any?)
}
