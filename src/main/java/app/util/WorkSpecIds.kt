/*
 * Builds a WorkId by copying a spec's id and generation; as data classes, two ids with the same
 * pair are equal.
 */
package app.util

/** Work spec ids: a work spec's id together with its generation. */
object WorkSpecIds {
    @JvmStatic
    fun idOf(spec: WorkSpec): WorkId = WorkId(spec.id, spec.generation)

    data class WorkSpec(val id: String, val generation: Int)

    data class WorkId(val workSpecId: String, val generation: Int)
}
