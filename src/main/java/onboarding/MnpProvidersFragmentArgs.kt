/*
 * Navigation arguments for the providers screen. fromBundle rebuilds the Provider array stored
 * under the key "providers", the key OnboardingProvidersDirections writes. A missing key or a null
 * array throws IllegalArgumentException.
 */
package onboarding

import android.os.Bundle
import androidx.navigation.NavArgs
import de.talvovio.fraenk.features.onboarding.mars.Provider

class MnpProvidersFragmentArgs(val providers: Array<Provider>) : NavArgs {

    override fun toString(): String {
        return "OnboardingMnpProvidersFragmentArgs(providers=${providers.contentToString()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MnpProvidersFragmentArgs) {
            return false
        }

        if (providers != other.providers) return false
        return true
    }

    override fun hashCode(): Int {
        return providers.contentHashCode()
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): MnpProvidersFragmentArgs {
            // The class loader is set first so the Parcelable Provider objects can be unmarshalled
            // from the bundle.
            bundle.classLoader = MnpProvidersFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("providers")) {
                throw IllegalArgumentException("Required argument \"providers\" is missing and does not have an android:defaultValue")
            }
            val providers: Array<Provider>?
            val parcelableArray = bundle.getParcelableArray("providers")
            if (parcelableArray != null) {
                // getParcelableArray returns Parcelable elements, so each is cast; an element that
                // is not a Provider throws ClassCastException.
                providers = parcelableArray.map { it as Provider }.toTypedArray()

            } else {
                throw IllegalArgumentException("Argument \"providers\" is marked as non-null but was passed a null value.")
            }

            return MnpProvidersFragmentArgs(providers)
        }
    }
}
