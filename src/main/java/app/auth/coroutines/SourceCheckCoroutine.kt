/*
 * Suspends until the deferred verification result is ready and returns it.
 */
package app.auth.coroutines

import kotlinx.coroutines.Deferred
import verification.VerificationResult

internal suspend fun Deferred<VerificationResult>.checkSource(): VerificationResult? {
    return await()
}
