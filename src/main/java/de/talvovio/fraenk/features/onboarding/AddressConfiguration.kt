/*
 * Carries the personal and postal data used to prefill a new onboarding, as a Parcelable so it can
 * be passed in a Bundle or as navigation arguments. The companion factory copies name and email
 * from a Payer and flattens its optional address. A Payer never supplies salutation or birthday,
 * so both stay null.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcelable
import de.talvovio.fraenk.features.onboarding.mars.Payer
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

/**
 * Hosts only the information which is needed to configure a new Onboarding.
 */
@Parcelize
data class AddressConfiguration(
    val salutationOrdinal: Int?,
    val firstname: String,
    val lastname: String,
    val email: String,
    val street: String,
    val houseNumber: String,
    val zip: String,
    val city: String,
    val birthday: LocalDate?,
) : Parcelable {

    companion object {
        fun fromPayer(payer: Payer): AddressConfiguration {
            val firstname = payer.firstname
            val lastname = payer.lastname
            val email = payer.email
            val address = payer.address
            // A null payer address gives empty strings for all four address fields rather than
            // nulls, because these properties are non-nullable.
            val street = address?.street ?: ""
            val houseNumber = address?.houseNumber ?: ""
            val zip = address?.zip ?: ""
            val city = address?.city ?: ""
            return AddressConfiguration(
                salutationOrdinal = null,
                firstname = firstname,
                lastname = lastname,
                email = email,
                street = street,
                houseNumber = houseNumber,
                zip = zip,
                city = city,
                birthday = null
            )
        }
    }
}
