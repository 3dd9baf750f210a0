// Stand-in for the crash reporter's report store: the orderings of its report files by name.
package com.google.firebase.crashlytics.internal.persistence

import java.io.File

object CrashlyticsReportPersistence {
    /** Newest first: session file names grow with time, so the larger name sorts first. */
    @JvmStatic
    fun d(left: File, right: File): Int = right.name.compareTo(left.name)

    /** Oldest event first, ignoring the trailing "_" that marks a high-priority event file. */
    @JvmStatic
    fun c(left: File, right: File): Int = left.name.removeSuffix("_").compareTo(right.name.removeSuffix("_"))
}
