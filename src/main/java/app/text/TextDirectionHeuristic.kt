package app.text

/** An algorithm that decides the direction of a text. */
open class TextDirectionHeuristic
