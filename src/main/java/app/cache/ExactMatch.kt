/*
 * ExactMatch is a singleton LookupResult case that holds no data, so every use refers to the same
 * instance.
 */
package app.cache

object ExactMatch : LookupResult()
