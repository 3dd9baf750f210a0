package app.work

import app.util.WorkSpecIds

/** Runs the work of one work spec. */
class WorkRunner(@JvmField val workSpec: WorkSpecIds.WorkSpec)
