package app.reporting

/** The parsed form of a reporting DSN. */
class DsnHolder
