/*
 * Navigation action to the providers list screen. getArguments stores the Provider array under
 * "providers", which MnpProvidersFragmentArgs.fromBundle reads back.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.mars.Provider

class OnboardingProvidersDirections private constructor() {

    /**
     * The companion declares no factory, so callers construct this action directly.
     */
    class ActionToProvidersFragment(val providers: Array<Provider>) : NavDirections {

        override fun getActionId(): Int {
            return R.id.action_MnpInputFragment_to_MnpProvidersFragment
        }

        override fun toString(): String {
            return "ActionMnpInputFragmentToMnpProvidersFragment(providers=${providers.contentToString()})"
        }

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putParcelableArray("providers", this.providers)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ActionToProvidersFragment) {
                return false
            }

            if (this.providers != other.providers) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash depends only on the array contents, so two actions holding equal providers
            // in the same order hash alike.
            var result = this.providers.contentHashCode()
            return result
        }
    }

    companion object
}
