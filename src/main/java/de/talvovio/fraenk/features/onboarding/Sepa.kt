/*
 * Singleton SEPA choice among the onboarding payment options, labelled by a string resource and
 * without a description.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.R

internal object Sepa : OnboardingSelectionItem(labelResId = R.string.onboarding_choose_payment_provider_sepa, descriptionResId = null) {
    @JvmField
    val CREATOR: Parcelable.Creator<Sepa> = Creator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<Sepa> {
        /**
         * Discards the marker int that writeToParcel writes and hands back the one existing
         * instance.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { _ -> Sepa }

        override fun newArray(size: Int) = arrayOfNulls<Sepa>(size)
    }
}
