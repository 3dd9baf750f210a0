/*
 * Suspending helper that awaits a deferred verification result and returns it.
 */
package app.auth.coroutines

import kotlinx.coroutines.Deferred
import verification.VerificationResult

suspend fun Deferred<VerificationResult>.verifySource(
): VerificationResult? {
    return await()
}
