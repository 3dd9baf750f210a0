/*
 * Provides one shared java.util.logging logger named after this object's class.
 */
package app.task

import java.util.logging.Logger

object Loggers {
    /** The logger of task runs. */
    val logger: Logger = Logger.getLogger(Loggers::class.java.name)
}
