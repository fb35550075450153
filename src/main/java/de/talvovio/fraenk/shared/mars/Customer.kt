/*
 * Decoding targets for the customer record. Defaults and nullable fields let kotlinx decode
 * answers that omit them. Salutation maps each value to a display string, and MSISDN wraps a
 * String inline.
 */
package de.talvovio.fraenk.shared.mars

import androidx.annotation.StringRes
import de.talvovio.fraenk.R
import kotlinx.serialization.Serializable

@Serializable
data class Customer(
    val customerNumber: String = "",
    val salutation: Salutation? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String = "",
    val username: String = "",
    val postalAddress: PostalAddress? = null,
    val locks: Locks? = null,
) {
    @Serializable
    data class Locks(val customerDataLocked: Boolean = false)
}

@Serializable
data class PostalAddress(
    val route: String = "",
    val streetNumber: String = "",
    val postalCode: String = "",
    val city: String = "",
) {
    val location get() = city
}

enum class Salutation(@StringRes val stringRes: Int) {
    MALE(R.string.salutation_male),
    FEMALE(R.string.salutation_female),
    DIVERSE(R.string.salutation_diverse),
    UNKNOWN(R.string.salutation_unknown)
}

@Serializable
@JvmInline
value class MSISDN(val value: String) {
    /**
     * Returns the bare value instead of the default "MSISDN(value=...)".
     */
    override fun toString() = value
}
