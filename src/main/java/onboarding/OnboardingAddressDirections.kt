/*
 * Navigation action from the onboarding address screen to the address-check screen. It carries the
 * entered address, the proposed matches and optional tracking parameters. The companion's
 * actionToAddressCheck creates the action, and getArguments packs the values into a Bundle. The
 * destination must read them back under the same key names.
 */
package onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.tracking.TrackingParameter
import java.io.Serializable

class OnboardingAddressDirections private constructor() {

    class ActionToAddressCheck(
        val initialAddress: Address,
        val addressProposals: Array<Address>,
        val trackingParameters: Array<TrackingParameter>?
    ) : NavDirections {

        override fun getActionId(): Int {
            return R.id.action_onboardingAddress_to_addressCheck
        }

        override fun toString(): String {
            return "ActionOnboardingAddressToAddressCheck(initialAddress=$initialAddress, addressProposals=${addressProposals.contentToString()}, trackingParameter=${trackingParameters.contentToString()})"
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The address is written as Parcelable if its class implements it, otherwise as
            // Serializable. An Address implementing neither makes every getArguments call throw
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(Address::class.java)) {
                result.putParcelable("initialAddress", this.initialAddress as? Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Address::class.java)) {
                result.putSerializable("initialAddress", this.initialAddress as? Serializable)
            } else {
                throw UnsupportedOperationException(Address::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putParcelableArray("addressProposals", this.addressProposals)
            // The tracking array goes under the singular key trackingParameter and may be null.
            result.putParcelableArray("trackingParameter", this.trackingParameters)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionToAddressCheck) return false
            if (this.initialAddress != other.initialAddress) return false
            if (this.addressProposals != other.addressProposals) return false
            if (this.trackingParameters != other.trackingParameters) return false

            return true
        }

        /**
         * Combines the three hashes with the multiplier 31, using content hashes for the arrays; a
         * null tracking array contributes 0.
         */
        override fun hashCode(): Int {
            var result = this.initialAddress.hashCode()
            result = result * 31 + this.addressProposals.contentHashCode()
            result = result * 31 + this.trackingParameters.contentHashCode()
            return result
        }
    }

    companion object {
        fun actionToAddressCheck(initialAddress: Address, matches: Array<Address>, trackingParameter: Array<TrackingParameter>?) =
            ActionToAddressCheck(initialAddress, matches, trackingParameter)
    }
}
