// Stand-in for the activity library's back-event collection: while enabled, hands the instance's back events to onBack as a flow.
package backnav

import app.dispatch.SurfaceImageReader
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow

class BackEventCollector(
    private val state: BackHandlerState,
    private val onBack: Function2<*, *, *>,
    private val instance: SurfaceImageReader,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (state.isEnabled) {
            val events = (instance.delegate as ReceiveChannel<Any?>).consumeAsFlow()
            (onBack as suspend (Flow<Any?>) -> Unit).invoke(events)
        }
    }
}
