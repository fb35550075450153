/*
 * Carries one option's data into the checkout and is made Parcelable by hand, so it can be stored
 * in saved state as the view model's "option" argument. writeToParcel and
 * ParcelCreator.createFromParcel must write and read the fields in the same order. Footnotes
 * travel as a count followed by each Footnote's own parcel form.
 */
package de.talvovio.fraenk.features.options

import android.os.Parcel
import android.os.Parcelable

import de.talvovio.fraenk.shared.mars.Footnote

data class OptionData(
    val id: String,
    val predecessorId: String?,
    val title: String,
    val price: Double,
    val durationLabel: String,
    val infoBullets: List<String>,
    val footnotes: List<Footnote>
) : Parcelable {

    class ParcelCreator : Parcelable.Creator<OptionData> {
        override fun createFromParcel(parcel: Parcel): OptionData {
            // The !! calls throw if a non-null field was written as null. Only predecessorId may
            // be null.
            return OptionData(
                id = parcel.readString()!!,
                predecessorId = parcel.readString(),
                title = parcel.readString()!!,
                price = parcel.readDouble(),
                durationLabel = parcel.readString()!!,
                infoBullets = parcel.createStringArrayList()!!,
                footnotes = parcel.readInt().let { size ->
                    ArrayList<Footnote>(size).apply {
                        // Reads exactly the stored count. For example, a count of 2 makes two
                        // Footnote.CREATOR.createFromParcel calls, leaving the parcel positioned
                        // after the last footnote.
                        repeat(size) {
                            add(Footnote.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<OptionData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(predecessorId)
        out.writeString(title)
        out.writeDouble(price)
        out.writeString(durationLabel)
        out.writeStringList(infoBullets)

        // The size is written before the items so that createFromParcel knows how many footnotes
        // to read.
        out.writeInt(footnotes.size)
        footnotes.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionData> = ParcelCreator()
    }
}
