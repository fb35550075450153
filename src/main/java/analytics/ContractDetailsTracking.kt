/*
 * Lets contract-details code reach an injected AnalyticsTracking through its public tracker
 * property.
 */
package analytics

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class ContractDetailsTracking @Inject constructor(val tracker: AnalyticsTracking)
