package app.util

/**
 * Makes reflected members accessible for the JSON reader.
 */
class AccessHelper
