/*
 * Writes fine-level log lines and formats nanosecond durations for them. logFine joins the
 * category tag, the suffix padded to 22 columns and the entry's message. formatDuration rounds to
 * µs, ms or s and right-aligns the result in six characters.
 */
package app.util

import app.task.LogEntry
import app.task.LogSource
import app.task.Loggers

fun logFine(loggableEntry: LogEntry, logCategory: LogSource, logSuffix: String) {
    Loggers.logger.fine("${logCategory.tag} ${"%-22s".format(logSuffix)}: ${loggableEntry.message}")
}

fun formatDuration(duration: Long): String {
    // The cut-offs end in 500 so rounding never gives 1000 of a smaller unit: 999_400 gives
    // (999_400+500)/1000 = 999 µs, while 1_499_999 gives (1_499_999+500_000)/1_000_000 = 1 ms.
    // Negative values subtract the half instead, so that they round away from zero too.
    val formatted = when {
        duration <= -999500000 -> {
            val seconds = (duration - 500000000) / 1000000000
            StringBuilder().run {
                DurationFormatter.format(seconds, " s ", this)
            }
        }
        duration <= -999500 -> {
            val millis = (duration - 500000) / 1000000
            StringBuilder().run {
                DurationFormatter.format(millis, " ms", this)
            }
        }
        duration <= 0 -> {
            val micros = (duration - 500) / 1000
            StringBuilder().run {
                DurationFormatter.format(micros, " \u00b5s", this)
            }
        }
        duration < 999500 -> {
            val micros = (duration + 500) / 1000
            StringBuilder().run {
                DurationFormatter.format(micros, " \u00b5s", this)
            }
        }
        duration < 999500000 -> {
            val millis = (duration + 500000) / 1000000
            StringBuilder().run {
                DurationFormatter.format(millis, " ms", this)
            }
        }
        else -> {
            val seconds = (duration + 500000000) / 1000000000
            StringBuilder().run {
                DurationFormatter.format(seconds, " s ", this)
            }
        }
    }
    return "%6s".format(formatted)
}
