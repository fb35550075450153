/*
 * Carries an optional title and message for a forced update through a Parcel. Both strings are
 * written and read in the same order, title then message, and either may be null.
 */
package de.talvovio.fraenk.features.update

import android.os.Parcel
import android.os.Parcelable

data class ForcedUpdateInfo(val title: String? = null, val message: String? = null) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForcedUpdateInfo> {
        override fun createFromParcel(parcel: Parcel): ForcedUpdateInfo {
            return ForcedUpdateInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ForcedUpdateInfo?> {
            return arrayOfNulls(size)
        }
    }

}
