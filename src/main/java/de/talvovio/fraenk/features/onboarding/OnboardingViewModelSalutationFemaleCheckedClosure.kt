/*
 * Drives the female option's checked state: true only for a non-null id equal to the female id.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelSalutationFemaleCheckedClosure :
    Function1<Int?, Boolean> {
    override fun invoke(salutationId: Int?): Boolean {
        // 1 stands for Salutation.FEMALE
        return salutationId != null && salutationId == 1
    }
}
