/*
 * Data holder for one text; CharSequence also admits styled text.
 */
package onboarding

data class DiscountUsp(val text: CharSequence)
