package app.util

import android.util.SparseBooleanArray

/** The set of ids that were marked, taken once no more can be added. */
class BooleanSnapshot(val values: SparseBooleanArray)
