/*
 * Holds the result of a PayPal checkout: session id, redirect URL, status text and an optional
 * payer. It is serializable and Parcelable. Its parcel layout is three strings, then a 0 or 1
 * flag, then the payer's full parcel, including the payer's own address flag. For that reason, any
 * change to Payer's parcel layout also changes this one. Equality and hashing cover all four
 * fields.
 */
package de.talvovio.fraenk.features.onboarding.mars

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * PayPal checkout authorization with redirect URL, status and payer.
 */
@Serializable
class PaypalAuthorization(
        val checkoutSessionId: String = "",
        val redirectUrl: String = "",
        val status: String = "",
        val payer: Payer? = null
) : Parcelable {

    /**
     * This getter has no backing field, so kotlinx.serialization skips it, and it always returns
     * the current redirectUrl.
     */
    val paypalLink get() = redirectUrl

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaypalAuthorization) return false

        if (checkoutSessionId != other.checkoutSessionId) return false
        if (redirectUrl != other.redirectUrl) return false
        if (status != other.status) return false
        if (payer != other.payer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = checkoutSessionId.hashCode()
        result = 31 * result + redirectUrl.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (payer?.hashCode() ?: 0)
        return result
    }

    /**
     * The payer is printed through Payer.toString, so it shows up as "[Payer object (redacted)]"
     * while the other three values appear in full.
     */
    override fun toString(): String =
        "PaypalAuthorization(checkoutSessionId=$checkoutSessionId, redirectUrl=$redirectUrl, status=$status, payer=$payer)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(checkoutSessionId)
        out.writeString(redirectUrl)
        out.writeString(status)
        // The reader uses this flag to decide whether to call Payer.CREATOR.
        if (payer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            payer.writeToParcel(out, flags)
        }
    }

    class PaypalAuthorizationCreator : Parcelable.Creator<PaypalAuthorization> {
        /**
         * Reads in the order writeToParcel wrote, and each !! throws if a null string is found.
         */
        override fun createFromParcel(parcel: Parcel): PaypalAuthorization =
            PaypalAuthorization(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null
                    else Payer.CREATOR.createFromParcel(parcel)
            )
        /**
         * Android uses this to size arrays for parcelled collections; every slot starts as null.
         */
        override fun newArray(size: Int): Array<PaypalAuthorization?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * A static CREATOR field is what the Android Parcelable mechanism looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PaypalAuthorization> = PaypalAuthorizationCreator()
    }

}
