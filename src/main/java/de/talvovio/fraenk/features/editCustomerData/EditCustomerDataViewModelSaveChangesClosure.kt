package de.talvovio.fraenk.features.editCustomerData

import kotlinx.coroutines.CoroutineScope

/**
 * Mutates a [EditCustomerDataViewModel] to save the changes made to a contact
 */
internal class EditCustomerDataViewModelSaveChangesClosure(
    private val model: EditCustomerDataViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs the contact update directly, without the address check done in validateAndSaveChanges.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.updateContactData()
    }
}
