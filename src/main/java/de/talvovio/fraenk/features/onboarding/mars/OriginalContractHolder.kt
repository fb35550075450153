/*
 * Carries a contract holder's first name, last name and birthday as strings that can be both
 * serialized with kotlinx.serialization and parceled.
 */
package de.talvovio.fraenk.features.onboarding.mars

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OriginalContractHolder(val firstName: String, val lastName: String, val birthday: String): Parcelable
