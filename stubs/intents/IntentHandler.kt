// Stand-in for a plug-in's handler of the intents its receiver gets.
package intents

import android.content.Intent

fun interface IntentHandler {
    fun handle(intent: Intent)
}
