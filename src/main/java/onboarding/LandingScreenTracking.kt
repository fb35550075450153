/*
 * Wraps one injected AnalyticsTracking, exposed as tracker, with no other members.
 */
package onboarding

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class LandingScreenTracking @Inject constructor(val tracker: AnalyticsTracking)
