/*
 * Carries a mutable DSN string that may be null.
 */
package app.reporting

class ReportingOptions(var dsn: String?)
