/*
 * Lookup outcome carrying every address that matched the query.
 */
package app.cache

import de.talvovio.fraenk.shared.domain.Address

data class AmbiguousMatch(val matches: List<Address>) : LookupResult()
