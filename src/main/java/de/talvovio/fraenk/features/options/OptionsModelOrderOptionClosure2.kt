/*
 * Suspend callable that orders one option for the current customer and contract when
 * OptionsModel.orderOption runs it through executeRequest.
 */
package de.talvovio.fraenk.features.options

import request.OrderOptionRequest

internal class OptionsModelOrderOptionClosure2(
    private val model: OptionsModel,
    private val optionName: String,
    private val optionValue: String?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // optionValue carries orderOption's bundledTo and may be null.
        model.snickersService.orderOption(
            model.userDataStore.customerId(),
            model.userDataStore.contractId().orEmpty(),
            OrderOptionRequest(optionName, optionValue)
        )
    }
}
