/*
 * True when at least one request is pending; the element type is ignored, so any list works.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelPendingRequestClosure :
    Function1<List<*>, Boolean> {
    override fun invoke(pendingRequests: List<*>): Boolean {
        return pendingRequests.isNotEmpty()
    }
}
