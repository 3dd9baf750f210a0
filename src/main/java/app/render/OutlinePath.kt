package app.render

/** An outline of any shape. */
class OutlinePath(val path: RenderPath)
