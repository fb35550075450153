/*
 * Holds the navigation arguments of the address check screen and rebuilds them from a Bundle.
 * fromBundle reads each key in turn. initialAddress and addressProposals must both be present and
 * non-null, or it throws IllegalArgumentException. trackingParameter is optional and becomes null
 * when absent.
 */
package app.addresscheck

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.tracking.TrackingParameter
import java.io.Serializable

data class AddressCheckFragmentArgs(
    val initialAddress: Address,
    val addressProposals: Array<Address>,
    val trackingParameter: Array<TrackingParameter>?
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): AddressCheckFragmentArgs {
            // The class loader is set first so the bundle can unparcel the app's Address and
            // TrackingParameter classes.
            bundle.classLoader = AddressCheckFragmentArgs::class.java.classLoader
            val __initialAddress : Address
            if (!bundle.containsKey("initialAddress")) {
                throw IllegalArgumentException("Required argument \"initialAddress\" is missing and does not have an android:defaultValue")
            }
            // This runtime guard ensures Address can be stored in a bundle at all; otherwise it
            // throws UnsupportedOperationException.
            if (!Parcelable::class.java.isAssignableFrom(Address::class.java) &&
                    !Serializable::class.java.isAssignableFrom(Address::class.java)) {
                throw UnsupportedOperationException(Address::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            __initialAddress = bundle.get("initialAddress") as Address? ?:throw IllegalArgumentException(
                "Argument \"initialAddress\" is marked as non-null but was passed a null value.")
            val __addressProposals : Array<Address>
            if (!bundle.containsKey("addressProposals")) {
                throw IllegalArgumentException("Required argument \"addressProposals\" is missing and does not have an android:defaultValue")
            }
            // getParcelableArray yields Parcelable elements, so each is cast to Address, and an
            // element of another type throws ClassCastException.
            __addressProposals = (bundle.getParcelableArray("addressProposals")?.map{it as Address}?.toTypedArray()) ?:
                    throw IllegalArgumentException("Argument \"addressProposals\" is marked as non-null but was passed a null value.")
            val __trackingParameters : Array<TrackingParameter>?
            if (bundle.containsKey("trackingParameter")) {
                // A key present with a null value also yields null here, the same as a missing
                // key.
                __trackingParameters = (bundle.getParcelableArray("trackingParameter")?.map{it as TrackingParameter}?.toTypedArray())
            } else {
                __trackingParameters = null
            }
            return AddressCheckFragmentArgs(__initialAddress, __addressProposals,
                    __trackingParameters)
        }
    }
}
