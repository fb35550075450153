/*
 * Lookup outcome signalling that the looked-up item was not found.
 */
package app.cache

object NotFound : LookupResult()
