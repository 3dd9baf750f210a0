// Stand-in for the futures library's callback adapter: makes a future that a resolver settles.
package adapters

import androidx.concurrent.futures.j_2
import androidx.concurrent.futures.k_2
import app.future.AsyncResult

object FutureAdapter {

    fun <T> getFuture(resolver: k_2<T>): AsyncResult {
        val completer = j_2<T>()
        try {
            resolver.b(completer)
        } catch (e: Exception) {
            completer.b(e)
        }
        return completer.future
    }
}
