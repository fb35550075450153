/*
 * Declares a singleton analytics parameter whose key is the string set_esim.
 */
package onboarding

import analytics.AnalyticsParameter

object EsimPairKey : AnalyticsParameter("set_esim")
