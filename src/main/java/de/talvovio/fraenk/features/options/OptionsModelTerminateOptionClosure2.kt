/*
 * Suspend callable that cancels one named option for the current customer and contract, run
 * through executeRequest by OptionsModel.terminateOption.
 */
package de.talvovio.fraenk.features.options

internal class OptionsModelTerminateOptionClosure2(
    private val model: OptionsModel,
    private val optionName: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        model.snickersService.terminateOption(
            model.userDataStore.customerId(),
            model.userDataStore.contractId().orEmpty(),
            optionName
        )
    }
}
