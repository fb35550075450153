package de.talvovio.fraenk.shared.models

import kotlinx.coroutines.CoroutineScope

internal class ProductsModelRequestProductsResponseClosure3x1(
    private val model: ProductsModel,
    private val couponCode: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        model.authService.getProducts(couponCode.takeIf { it.isNotBlank() })
}
