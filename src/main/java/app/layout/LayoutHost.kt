package app.layout

/**
 * A layout whose children are placed by position.
 */
interface LayoutHost
