package app.options

/** The options a dispatch source is created with. */
interface OptionsHolder
