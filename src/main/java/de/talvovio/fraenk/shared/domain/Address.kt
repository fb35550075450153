/*
 * Addresses for kotlinx JSON and Android parcels. Address writes and reads its own parcel in a
 * fixed field order, while ContactData's parcel code is generated by @Parcelize.
 */
package de.talvovio.fraenk.shared.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val street: String = "",
    val houseNumber: String = "",
    val zip: String = "",
    val city: String = "",
) : Parcelable {
    /**
     * trim drops the joining space when one part is empty; "Hauptstr." and "12" give "Hauptstr.
     * 12".
     */
    fun formatStreet() = "$street $houseNumber".trim()
    fun formatResidence() = "$zip $city".trim()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the four strings back in this same order, so both sides must
        // change together.
        listOf(street, houseNumber, zip, city).forEach(out::writeString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel) =
                Address(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Address>(size)
        }
    }
}

@Parcelize
data class ContactData(val email: String, val address: Address) : Parcelable
