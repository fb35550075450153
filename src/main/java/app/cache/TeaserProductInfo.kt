/*
 * Coupon code plus one optional product, with a freshness flag.
 */
package app.cache

import de.talvovio.fraenk.shared.mars.Product

data class TeaserProductInfo(val couponCode: String?, val product: Product?, val freshValue: Boolean)
