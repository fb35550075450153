/*
 * Suspend function object that requests the product list from the model's authService, passing
 * couponCode only when it is not blank, so "  " becomes null.
 */
package de.talvovio.fraenk.shared.models

import de.talvovio.fraenk.shared.mars.Product
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ProductsModelRequestProductsResponseClosure3x1(
    private val model: ProductsModel,
    private val couponCode: String,
) : suspend (CoroutineScope) -> Response<List<Product>> {
    override suspend fun invoke(scope: CoroutineScope): Response<List<Product>> =
        model.authService.getProducts(couponCode.takeIf { it.isNotBlank() })
}
