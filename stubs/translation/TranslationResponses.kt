// Stand-in for the UI toolkit's translation helper: hands each response to its target.
package translation

import android.util.LongSparseArray

object TranslationResponses {
    /** Hands each response in [responses], keyed by virtual view id, to [target] in key order. */
    fun dispatch(target: TranslationTarget, responses: LongSparseArray<*>) {
        for (i in 0 until responses.size()) {
            target.onTranslationResponse(responses.keyAt(i), responses.valueAt(i))
        }
    }
}
