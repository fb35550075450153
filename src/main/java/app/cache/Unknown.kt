/*
 * Lookup outcome for a query whose result could not be determined.
 */
package app.cache

object Unknown : LookupResult()
