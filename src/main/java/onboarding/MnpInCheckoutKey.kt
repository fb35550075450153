/*
 * Analytics parameter singleton whose key string is MNPIN_checkout.
 */
package onboarding

import analytics.AnalyticsParam

object MnpInCheckoutKey : AnalyticsParam("MNPIN_checkout")
