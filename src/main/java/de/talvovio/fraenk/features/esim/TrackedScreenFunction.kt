/*
 * Maps an eSIM status and an activation-transition flag to the screen to track, or null. Branches
 * are tried top-down, so the LEGI statuses win whatever the flag is.
 */
package de.talvovio.fraenk.features.esim

import de.talvovio.fraenk.features.esim.mars.ESimStatus

internal object TrackedScreenFunction : (ESimStatus?, Boolean?) -> TrackedScreen? {
    override fun invoke(status: ESimStatus?, activationTransition: Boolean?): TrackedScreen? {
        return when {
            status == null -> null
            status == ESimStatus.LEGI_REQUIRED -> TrackedScreen.START_LEGI
            status == ESimStatus.LEGI_RETRY -> TrackedScreen.RETRY_LEGI
            status in listOf(ESimStatus.LEGI_PENDING, ESimStatus.LEGI_IN_REVIEW) -> TrackedScreen.LEGI_IN_REVIEW
            status == ESimStatus.LEGI_FAILED -> TrackedScreen.LEGI_FAILED
            // Since && binds tighter than ||, ERROR always lands here, while ALLOCATED and
            // READY_FOR_ACTIVATION land here only when the flag is exactly false.
            activationTransition == false && status in listOf(
                ESimStatus.ALLOCATED,
                ESimStatus.READY_FOR_ACTIVATION
            ) || status == ESimStatus.ERROR -> TrackedScreen.ACTIVATION_NOT_POSSIBLE
            // Reached with the flag true or null, e.g. (ALLOCATED, null) gives ACTIVATE_ESIM.
            status in listOf(
                ESimStatus.ALLOCATED,
                ESimStatus.READY_FOR_ACTIVATION
            ) -> TrackedScreen.ACTIVATE_ESIM
            else -> null
        }
    }
}
