/*
 * Injectable holder of the Firebase analytics tracker; it adds no methods.
 */
package mgm

import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject

class MgmTracking @Inject constructor(val analytics: FirebaseAnalyticsTracker)
