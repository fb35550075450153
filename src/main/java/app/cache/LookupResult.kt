/*
 * Sealed base for lookup outcomes such as ambiguous or missing matches.
 */
package app.cache

sealed class LookupResult
