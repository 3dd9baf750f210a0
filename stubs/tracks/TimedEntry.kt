// Stand-in for the media library's timed entry: its time in microseconds.
package tracks

class TimedEntry(val timeUs: Long)
