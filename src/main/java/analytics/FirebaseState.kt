package analytics

import de.talvovio.fraenk.shared.tracking.EventType
import de.talvovio.fraenk.shared.tracking.ProductStatus

/** A product interaction on a page (its content id), with the product's price, as event parameters. */
class FirebaseState(eventType: EventType, contentId: String, productStatus: ProductStatus, price: Any?) {
    val parameters = listOf(
        AnalyticsParameter("event_type") to eventType.value,
        AnalyticsParameter("page_content_id") to contentId,
        AnalyticsParameter("product_status") to productStatus.value,
        AnalyticsParameter("value") to price,
    )
}
