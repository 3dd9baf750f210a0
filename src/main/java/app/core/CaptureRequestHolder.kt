package app.core

import app.future.AsyncResult

/**
 * A capture request and the future of its outcome.
 */
class CaptureRequestHolder(val future: AsyncResult)
