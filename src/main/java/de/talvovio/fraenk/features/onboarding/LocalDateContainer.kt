/*
 * Carries a birthday entry through a Parcel as one of three states: a built LocalDate, the
 * DateTimeException raised while building it, or neither when no date was given.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import java.time.DateTimeException
import java.time.LocalDate

/**
 * Holds a LocalDate together with the DateTimeException that occurred while creating it.
 */
data class LocalDateContainer(
    val date: LocalDate?,
    val dateTimeException: DateTimeException?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(date)
        out.writeSerializable(dateTimeException)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalDateContainer> =
            object : Parcelable.Creator<LocalDateContainer> {
                override fun createFromParcel(parcel: Parcel): LocalDateContainer {
                    // Fields are read back in the order writeToParcel wrote them, date first. Both
                    // go through Java serialization and may come back null.
                    return LocalDateContainer(
                        parcel.readSerializable() as LocalDate?,
                        parcel.readSerializable() as DateTimeException?
                    )
                }
                override fun newArray(size: Int): Array<LocalDateContainer?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
