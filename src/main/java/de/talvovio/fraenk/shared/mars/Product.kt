/*
 * Catalog product shapes for kotlinx decoding. Every field has a default, so a key missing from
 * the JSON takes its default rather than failing. Footnote is also Parcelable, with hand-written
 * parcel code.
 */
package de.talvovio.fraenk.shared.mars

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val id: String = "",
    val name: String = "",
    val price: Price = Price(),
    val recurringPrice: RecurringPrice? = null,
    val usps: List<Usp> = emptyList(),
    val footnotes: List<Footnote> = emptyList(),
    val legalNotes: List<String> = emptyList(),
    val legalInformation: String? = null,
    val informationSheetUrl: String? = null,
    val campaigns: List<Campaign> = emptyList(),
    val esimAvailable: Boolean = false,
    val esimDownloadUrl: String? = null,
    val commissionGroup: String? = null,
) {
    /**
     * These are getters without backing fields, so kotlinx neither reads nor writes them; they are
     * aliases of id and name.
     */
    val productId get() = id
    val itemName get() = name

    /**
     * When the JSON has no price, Product gets Price(0.0) with a blank interval.
     */
    @Serializable
    data class Price(val amount: Double = 0.0, val paymentInterval: String = "")

    /** A discount: [type] "coupon" (voucher or friend code) or "always". */
    @Serializable
    data class Campaign(
        val type: String = "",
        val title: String = "",
        val subtitle: String = "",
        val amount: Double = 0.0,
    )
}

/**
 * currency defaults to "EUR" when absent; recurringPrice itself stays null when the product has
 * none.
 */
@Serializable
data class RecurringPrice(
    val amount: Double = 0.0,
    val currency: String = "EUR",
    val unit: String = "",
    val text: String = "",
)

@Serializable
data class Usp(val key: String = "", val title: String = "", val text: String = "")

@Serializable
data class Footnote(val title: String = "", val description: String = "") : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads title, then description, in this order.
        out.writeString(title)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Footnote> = object : Parcelable.Creator<Footnote> {
            // The !! hold because writeToParcel writes only the two non-null fields.
            override fun createFromParcel(parcel: Parcel) = Footnote(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Footnote>(size)
        }
    }
}
