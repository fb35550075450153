package onboarding

data class DiscountUspViewModel(val text: CharSequence)
