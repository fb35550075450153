/*
 * Lookup outcome for a query that yielded no matching entries.
 */
package app.cache

object NoMatches : LookupResult()
