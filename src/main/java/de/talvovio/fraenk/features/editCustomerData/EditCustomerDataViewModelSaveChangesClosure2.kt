package de.talvovio.fraenk.features.editCustomerData

/**
 * Clears the saving flag of the [EditCustomerDataViewModel] once saving has completed.
 */
internal class EditCustomerDataViewModelSaveChangesClosure2(
    private val model: EditCustomerDataViewModel
) : (Throwable?) -> Unit {
    /**
     * The throwable is ignored, so failure or cancellation clears the flag too.
     */
    override operator fun invoke(it: Throwable?) {
        model.isSaving.value = false
    }
}
