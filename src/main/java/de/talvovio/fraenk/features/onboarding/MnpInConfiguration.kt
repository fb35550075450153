/*
 * Packs a msisdn, a Provider and a RequestedMnpDate into a Parcel and rebuilds them, so the
 * configuration can travel in a Bundle. Reading must follow the write order exactly.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.features.onboarding.mars.RequestedMnpDate

data class MnpInConfiguration(
    val msisdn: String,
    val provider: Provider,
    val requestedMnpDate: RequestedMnpDate
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(msisdn)
        // The Provider writes its fields inline between msisdn and the date name, so
        // createFromParcel must call Provider.CREATOR at the same point.
        provider.writeToParcel(out, flags)
        out.writeString(requestedMnpDate.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MnpInConfiguration> = object : Parcelable.Creator<MnpInConfiguration> {
            override fun createFromParcel(parcel: Parcel): MnpInConfiguration {
                // The enum is stored by its name. A name unknown to RequestedMnpDate makes valueOf
                // throw IllegalArgumentException, and a null string fails at !!.
                return MnpInConfiguration(
                    parcel.readString()!!,
                    Provider.CREATOR.createFromParcel(parcel),
                    RequestedMnpDate.valueOf(parcel.readString()!!)
                )
            }
            override fun newArray(size: Int): Array<MnpInConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
