package app.cache

import de.talvovio.fraenk.shared.mars.Product

/**
 * couponCode is null only when passed so; the one-argument constructor uses an empty string
 * instead.
 */
data class ProductsInfo(val couponCode: String?, val products: List<Product>, val freshValue: Boolean) {
    /**
     * Creates products info marked as fresh.
     */
    constructor(couponCode: String?, products: List<Product>) : this(couponCode, products, true)

    /**
     * Creates products info with an empty coupon code that is not marked as fresh.
     */
    constructor(products: List<Product>) : this("", products, false)
}
