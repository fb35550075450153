/*
 * Injected wrapper that gives the address check screen its analytics tracker.
 */
package app.addresscheck

import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import javax.inject.Inject

class AddressCheckTracking @Inject constructor(
    val tracker: FirebaseAnalyticsTracker
)
