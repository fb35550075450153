/*
 * Sends an analytics event when a document is opened, with the document type's value and the month
 * as passed in, which may be of any type or null.
 */
package invoicing

import analytics.AnalyticsParameter
import de.talvovio.fraenk.shared.tracking.AnalyticsTracking
import de.talvovio.fraenk.shared.tracking.DocumentType
import javax.inject.Inject

class InvoicesTracking @Inject constructor(val tracker: AnalyticsTracking) {

    /** An opened document of the given month. */
    internal fun trackDocument(type: DocumentType, yearMonth: Any?) = tracker.trackEvent(
        "open_document",
        AnalyticsParameter("document_type") to type.value,
        AnalyticsParameter("month") to yearMonth,
    )
}
