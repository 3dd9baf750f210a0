// Stand-in for the media library's constants: the nil scheme UUID.
package media

import java.util.UUID

object MediaConstants {
    @JvmField
    val defaultUuid: UUID = UUID(0L, 0L)
}
