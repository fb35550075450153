/*
 * Only holds the injected AnalyticsTracking and FirebaseAnalyticsTracker as public properties; no
 * methods.
 */
package tracking

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject

class PayPalTracking @Inject constructor(val tracker: AnalyticsTracking, val analytics: FirebaseAnalyticsTracker)
