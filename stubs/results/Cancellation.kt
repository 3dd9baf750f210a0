// Stand-in for the work library's future internals: the value a cancelled future holds.
package results

class Cancellation(val interrupted: Boolean, val cause: Throwable?)
