/*
 * Singleton prepaid contract-type choice among the onboarding selection items, with label and
 * description string resources.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.R

internal object Prepaid : OnboardingSelectionItem(labelResId = R.string.onboarding_mnp_select_contract_type_prepaid_label, descriptionResId = R.string.onboarding_mnp_select_contract_type_prepaid_description) {
    @JvmField
    val CREATOR: Parcelable.Creator<Prepaid> = Creator()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class Creator : Parcelable.Creator<Prepaid> {
        /**
         * The marker int is read only to advance the parcel to match writeToParcel; the result is
         * always this same singleton.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { _ -> Prepaid }

        override fun newArray(size: Int) = arrayOfNulls<Prepaid>(size)
    }
}
