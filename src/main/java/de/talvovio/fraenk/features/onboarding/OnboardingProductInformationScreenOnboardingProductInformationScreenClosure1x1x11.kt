/*
 * Handles the begin-checkout action in a fixed sequence. It first sends an Adjust event with the
 * contract status and, when there is one, a promotion value, then a Firebase click event. Next it
 * copies the selected option ids into the onboarding view model and saves them in prefs. Last, it
 * emits StartCheckout.
 */
package de.talvovio.fraenk.features.onboarding

import analytics.FirebaseState
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import de.talvovio.fraenk.shared.tracking.EventType
import de.talvovio.fraenk.shared.tracking.ProductStatus

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x11(
    private val viewModel: OnboardingProductInformationViewModel,
    private val onboardingViewModel: OnboardingViewModel
) : () -> Unit {

    override fun invoke() {
        // The promotion value is the first discount's discountPrice as a string. It is null when
        // discounts is null or empty, or when that price is null, and then the PROMOTION parameter
        // is left out.
        val promotionName =
            viewModel.discounts.value?.firstOrNull()?.discountPrice?.toString()

        val values = mutableListOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned")
        if (promotionName != null) {
            values.add(AdjustParameterName.PROMOTION to promotionName)
        }
        viewModel.trackingService.track(AdjustEventToken.TAP_BEGIN_CHECKOUT, values, null)

        // The base price passed here is null while no product package or contract is loaded.
        viewModel.firebaseTrackingService.track(
            "start_bestellung",
            FirebaseState(
                EventType.CLICK,
                "app.example_de.onboarding.produkt-uebersicht",
                ProductStatus.ADD,
                viewModel.productPackage.value?.contract?.basePrice,
            )
        )

        // This assignment must come before prefs.set, because the saved value is read back from
        // the onboarding view model's field, not from the local view model.
        onboardingViewModel.selectedOptionIds = viewModel.selectedOptionIds.value
        onboardingViewModel.prefs.set(onboardingViewModel.selectedOptionIds, "selectedOptionIds")

        // The event is emitted only after tracking and saving the ids have both run.
        viewModel.events.j(OnboardingProductInformationViewModel.Event.StartCheckout)
    }
}
