package app.futures

import java.util.concurrent.CompletableFuture

/** A future whose result is set by its producer. */
class SettableResultFuture : CompletableFuture<Any?>()
