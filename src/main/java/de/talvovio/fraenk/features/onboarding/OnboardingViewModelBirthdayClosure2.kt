/*
 * True only when a container is present and carries a date; a null container or a null date gives
 * false.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelBirthdayClosure2 :
    Function1<LocalDateContainer?, Boolean> {
    override fun invoke(container: LocalDateContainer?): Boolean {
        return container?.date != null
    }
}
