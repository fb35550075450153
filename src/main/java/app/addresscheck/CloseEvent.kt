/*
 * Event that closes the address check with the selected address.
 */
package app.addresscheck

import de.talvovio.fraenk.shared.domain.Address

data class Close(val address: Address) : AddressCheckEvent()
