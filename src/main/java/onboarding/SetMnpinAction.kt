/*
 * Declares a singleton analytics parameter whose key is the string set_MNPIN.
 */
package onboarding

import analytics.AnalyticsParameter

object SetMnpinAction : AnalyticsParameter("set_MNPIN")
