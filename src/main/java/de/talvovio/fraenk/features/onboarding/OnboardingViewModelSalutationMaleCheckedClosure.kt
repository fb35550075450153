/*
 * Drives the male option's checked state: true only for a non-null id equal to the male id.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelSalutationMaleCheckedClosure :
    Function1<Int?, Boolean> {
    override fun invoke(salutationId: Int?): Boolean {
        // 0 stands for Salutation.MALE
        return salutationId != null && salutationId == 0
    }
}
