/*
 * Handles one of two LiveData streams of the product information screen, chosen by kind. Kind 1
 * reports the displayed discounts to tracking; any other kind reads the value as a next view
 * action.
 */
package onboarding

import androidx.lifecycle.Observer
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.Discount
import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationFragment
import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel.NextViewAction
import de.talvovio.fraenk.shared.utils.navigateWithOptions

/** The product information screen's observers: [kind] 0 the next view action, 1 the discounts shown (tracked). */
class ProductInformationObserver(private val fragment: OnboardingProductInformationFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 1) {
            // The cast is unchecked, so an observer of kind 1 must only observe a list of
            // Discount.
            @Suppress("UNCHECKED_CAST")
            fragment.onboardingTracking.trackPromotionDisplayed(fragment.screenName, value as List<Discount>)
            return
        }
        // Values other than the two handled actions, null included, are ignored.
        when (value) {
            NextViewAction.NAVIGATE_TO_MNP_SELECTION -> fragment.requireView().navigateWithOptions(R.id.onboardingSelectMnpFragment)
            NextViewAction.ERROR_MGM_CAMPAIGN_CANCELLED ->
                fragment.userMessageModel.message.value = fragment.getString(R.string.mgm_error_campaign_cancelled)
        }
    }
}
