/*
 * Singleton postpaid contract-type choice among the onboarding selection items, carrying both a
 * label and a description string resource.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.R

internal object Postpaid : OnboardingSelectionItem(labelResId = R.string.onboarding_mnp_select_contract_type_postpaid_label, descriptionResId = R.string.onboarding_mnp_select_contract_type_postpaid_description) {
    @JvmField
    val CREATOR: Parcelable.Creator<Postpaid> = Creator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<Postpaid> {
        /**
         * Consumes the one marker int that writeToParcel writes, then returns the singleton
         * itself, so unparcelling yields the same object.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { _ -> Postpaid }

        override fun newArray(size: Int) = arrayOfNulls<Postpaid>(size)
    }
}
