/*
 * Models the chosen payment method as a sealed Parcelable hierarchy. A SEPA variant holds an IBAN
 * and an authorisation flag, and a PayPal variant holds an optional payer and session id. Each
 * variant writes its fields to a Parcel, and its CREATOR reads them back in the same order.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Parcel
import android.os.Parcelable
import de.talvovio.fraenk.features.onboarding.mars.Payer

sealed class PaymentProvider(
        val type: PaymentProviderType
) : Parcelable {

    enum class PaymentProviderType {
        PAYPAL,
        SEPA,
        ;
    }

    data class SepaProvider(
            var iban: String,
            var authorization: Boolean
    ) : PaymentProvider(type = PaymentProviderType.SEPA) {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(iban)
            // The flag is written as 1 or 0; reading treats any non-zero int as true.
            out.writeInt(if (authorization) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SepaProvider> {
            /**
             * The read order must match writeToParcel; a null IBAN string makes the !! throw.
             */
            override fun createFromParcel(`in`: Parcel) = SepaProvider(`in`.readString()!!, `in`.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<SepaProvider>(size)
        }
    }

    data class PayPalProvider(
            var payPalPayer: Payer?,
            var payPalAuthorisationGrantedForSessionId: String?
    ) : PaymentProvider(type = PaymentProviderType.PAYPAL) {
        /**
         * Read-only aliases for the two constructor properties.
         */
        val payer get() = payPalPayer
        val authorisationSessionId get() = payPalAuthorisationGrantedForSessionId
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // A 0/1 presence marker comes before the payer, because the payer's nested parcel data
            // is written only when a payer exists.
            if (payPalPayer == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                payPalPayer!!.writeToParcel(out, flags)
            }
            out.writeString(payPalAuthorisationGrantedForSessionId)
        }

        companion object CREATOR : Parcelable.Creator<PayPalProvider> {
            override fun createFromParcel(`in`: Parcel): PayPalProvider {
                val payer = if (`in`.readInt() == 0) {
                    null
                } else {
                    Payer.CREATOR.createFromParcel(`in`)
                }
                return PayPalProvider(payer, `in`.readString())
            }

            override fun newArray(size: Int) = arrayOfNulls<PayPalProvider>(size)
        }
    }

}
