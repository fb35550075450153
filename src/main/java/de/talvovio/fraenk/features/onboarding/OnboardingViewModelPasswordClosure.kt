/*
 * Delegates password validation to the injected PasswordPolicy, passing null through unchanged so
 * the policy decides that case.
 */
package de.talvovio.fraenk.features.onboarding

import validation.PasswordPolicy

@Suppress("UNCHECKED_CAST")
internal class OnboardingViewModelPasswordClosure(private val policy: PasswordPolicy) :
    Function1<String?, Boolean> {
    override fun invoke(password: String?): Boolean {
        return policy.isValidPassword(password)
    }
}
