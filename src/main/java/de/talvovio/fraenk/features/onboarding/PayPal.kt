/*
 * Singleton PayPal choice among the onboarding selection items, labelled by a string resource and
 * without a description.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.R

internal object PayPal : OnboardingSelectionItem(labelResId = R.string.onboarding_choose_payment_provider_paypal, descriptionResId = null) {
    @JvmField
    val CREATOR: Parcelable.Creator<PayPal> = Creator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<PayPal> {
        /**
         * Reads and discards the marker int that writeToParcel writes, and returns the same
         * singleton.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { _ -> PayPal }

        override fun newArray(size: Int) = arrayOfNulls<PayPal>(size)
    }
}
