/*
 * Sends an address to the address-check endpoint and sorts the reply into a LookupResult. The
 * result is NotFound for an empty list, ExactMatch for a single candidate with score 1,
 * AmbiguousMatch carrying the candidates otherwise, and NoMatches whenever the request or reading
 * the reply throws.
 */
package de.talvovio.fraenk.shared.models

import app.cache.AmbiguousMatch
import app.cache.ExactMatch
import app.cache.LookupResult
import app.cache.NoMatches
import app.cache.NotFound
import app.network.AuthService
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.mars.addresscheck.AddressCheckRequestDto
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class AddressCheckModel @Inject constructor(
    private val authService: AuthService,
) : BaseModel() {

    suspend fun checkAddress(address: Address): LookupResult {
        // run is inline, so the return in the catch exits checkAddress itself; any request failure
        // becomes NoMatches before classification starts.
        val addressCheckRequest = AddressCheckRequestDto(address.street, address.houseNumber, address.zip, address.city).run {
            try {
                executeRequest { authService.checkAddress(this) }
            } catch (e: Exception) {
                return NoMatches
            }
        }

        return try {
            addressCheckRequest.addresses.let {
                // A lone candidate scoring 0.9 is not exact: it falls through to AmbiguousMatch
                // with a one-element list.
                if (it.isEmpty()) NotFound
                else if (it.size == 1 && it.last().score == 1f) ExactMatch
                else AmbiguousMatch(it.map { Address(it.street, it.houseNumber, it.zipCode, it.city) })
            }
        } catch (e: Exception) {
            NoMatches
        }
    }

    companion object
}
