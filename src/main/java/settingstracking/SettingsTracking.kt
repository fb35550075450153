/*
 * Only holds the injected AnalyticsTracking, exposed as tracker, with no methods.
 */
package settingstracking

import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import javax.inject.Inject

class SettingsTracking @Inject constructor(val tracker: AnalyticsTracking)
