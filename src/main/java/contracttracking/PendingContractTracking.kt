/*
 * Only holds the injected analytics tracker, exposed as a public property.
 */
package contracttracking

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class PendingContractTracking @Inject constructor(val tracker: AnalyticsTracking)
