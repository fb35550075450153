/*
 * Accepts any salutation except the unknown id, and also treats no selection (null) as acceptable.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelSalutationClosure :
    Function1<Int?, Boolean> {
    override fun invoke(salutationId: Int?): Boolean {
        // 3 stands for Salutation.UNKNOWN
        return salutationId == null || salutationId != 3
    }
}
