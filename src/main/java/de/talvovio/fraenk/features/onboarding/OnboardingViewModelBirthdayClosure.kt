/*
 * Returns true when the container holds no date-time exception; a null container also passes
 * because the safe call yields null.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelBirthdayClosure :
    Function1<LocalDateContainer?, Boolean> {
    override fun invoke(container: LocalDateContainer?): Boolean {
        return container?.dateTimeException == null
    }
}
