package app.render

import android.graphics.Path

/**
 * A path for clipping, backed by a platform path.
 */
class RenderPath(val nativePath: Path)
