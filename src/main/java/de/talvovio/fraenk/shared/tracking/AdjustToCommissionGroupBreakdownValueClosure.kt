/*
 * Returns the product's commissionGroup as an untyped value.
 */
package de.talvovio.fraenk.shared.tracking

import de.talvovio.fraenk.shared.mars.Product

internal object AdjustToCommissionGroupBreakdownValueClosure : (Product) -> Any? {
    override fun invoke(product: Product): Any? = product.commissionGroup
}
