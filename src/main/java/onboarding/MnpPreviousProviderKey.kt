/*
 * Analytics parameter singleton whose key string is MNPIN_previous_provider.
 */
package onboarding

import analytics.AnalyticsParam

object MnpPreviousProviderKey : AnalyticsParam("MNPIN_previous_provider")
