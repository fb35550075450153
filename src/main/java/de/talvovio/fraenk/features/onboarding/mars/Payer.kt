/*
 * Holds a payer's email, first and last name and optional address, usable with
 * kotlinx.serialization and passable between Android components as a Parcelable. writeToParcel
 * writes the three strings, then a 0 or 1 flag, then the address's own parcel data when the flag
 * is 1. PayerCreator reads back in exactly that order, so the two must change together. Equality
 * and hashing cover all four fields, while toString shows none of them.
 */
package de.talvovio.fraenk.features.onboarding.mars

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.shared.domain.Address
import kotlinx.serialization.Serializable

@Serializable
class Payer(
    val emailAddress: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val address: Address? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Two payers are equal when all four fields match, and the address is compared with its own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Payer) return false

        if (emailAddress != other.emailAddress) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (address != other.address) return false

        return true
    }

    /**
     * A null address adds 0, so this hash agrees with equals.
     */
    override fun hashCode(): Int {
        var result = emailAddress.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        return result
    }

    /**
     * The string never contains field values, so logging a payer does not expose its name, email
     * or address.
     */
    override fun toString(): String = "[Payer object (redacted)]"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(emailAddress)
        out.writeString(firstName)
        out.writeString(lastName)
        // The flag tells the reader whether address data follows in the parcel.
        if (address == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            address.writeToParcel(out, flags)
        }
    }

    class PayerCreator : Parcelable.Creator<Payer> {
        /**
         * Reads in write order; each !! throws if a null string sits at that position.
         */
        override fun createFromParcel(parcel: Parcel): Payer =
            Payer(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null
                    else Address.CREATOR.createFromParcel(parcel)
            )
        override fun newArray(size: Int): Array<Payer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Payer> = PayerCreator()
    }

}
