/*
 * Empty singleton object with no members.
 */
package onboarding

object OnboardingDefaults
