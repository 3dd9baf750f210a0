// Stand-in for the standard library's duration: a length of time in nanoseconds.
package timing

class TimeSpan(val nanoseconds: Long)
