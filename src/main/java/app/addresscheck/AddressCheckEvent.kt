/*
 * Sealed base for address-check events, with Close carrying the chosen address.
 */
package app.addresscheck

sealed class AddressCheckEvent
