/*
 * Plain data holder for one provider: an id, a display name and a nullable hint.
 */
package onboarding

data class ProviderViewModel(val id: String, val name: CharSequence, val notSelectableHint: String?)
