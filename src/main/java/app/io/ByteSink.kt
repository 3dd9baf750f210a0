package app.io

/** A sink that bytes are written to. */
interface ByteSink
