package app.menu

/** A menu whose opening and closing are reported to a [MenuCallback]. */
open class MenuBuilder
