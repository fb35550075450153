/*
 * Holds the editable contact form. Each field starts from the saved contact data, and the current
 * values are compared against that data to decide whether saving is offered. Saving runs
 * validation first, then an address check, and sends the update only when the check does not
 * return an ambiguous match. The outcome is published once through saveResult, and isSaving stays
 * raised for the whole run so the save button is disabled meanwhile.
 */
package de.talvovio.fraenk.features.editCustomerData

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.AmbiguousMatch
import forms.FieldStates
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.domain.ContactData
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.models.AddressCheckModel
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.livedata.combineLatest5
import de.talvovio.validation.Validator
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validateWith
import kotlinx.coroutines.launch
import saveresult.AddressConflict
import saveresult.SaveFailure
import saveresult.SaveResult
import saveresult.SaveSuccess
import livedata.SingleLiveEvent
import observable.ObservableValue2
import rules.LengthRule
import rules.RegexRule

class EditCustomerDataViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val resources: Resources,
    private val addressCheckModel: AddressCheckModel,
    private val editCustomerDataModel: EditCustomerDataModel
) : ViewModel() {
    /**
     * Falls back to an empty contact when no saved state exists, so every field starts blank and
     * any typed input counts as a change.
     */
    private val contactData = savedStateHandle.get<ContactData>("contactData") ?: ContactData(
        email = "",
        address = Address("", "", "", "")
    )

    val street = FieldStates.street(MutableLiveData(contactData.address.street))
    val houseNumber =
        FieldStates.houseNumber(MutableLiveData(contactData.address.houseNumber))
    val zip = FieldStates.zip(MutableLiveData(contactData.address.zip))
    val city = FieldStates.city(MutableLiveData(contactData.address.city))

    val email = validateWith(
        MutableLiveData(contactData.email),
        ruleWithResId(
            LengthRule(0, 50),
            R.string.validation_email_invalid_length
        ),
        ruleWithResId(
            RegexRule("^\\S+@\\S+\\.\\S{2,}+$"),
            R.string.validation_email_invalid
        )
    )

    val isSaving = MutableLiveData(false)

    /**
     * Rebuilds a ContactData from all five fields, email included, and compares it with the
     * starting one. The value turns false again when the edits are undone back to the original
     * values.
     */
    val addressChanged: ObservableValue2<Boolean> = combineLatest5(
        street.liveData, houseNumber.liveData, city.liveData, zip.liveData, email.liveData
    ) { street, houseNumber, city, zip, emailAddress ->
        ContactData(
            email = emailAddress,
            address = Address(
                street = street,
                houseNumber = houseNumber,
                zip = zip,
                city = city
            )
        ) != contactData
    } as ObservableValue2<Boolean>
    val saveEnabled: ObservableValue2<Boolean> = combineLatest2(addressChanged, isSaving) { hasChanged, isSaving -> hasChanged && !isSaving } as ObservableValue2<Boolean>
    val saveResult = SingleLiveEvent<SaveResult>()
    /**
     * Watches the same five fields whose validate() call gates saving in validateAndSaveChanges.
     */
    val validator = Validator(resources).also {
        it.observeValues(street, houseNumber, zip, city, email)
    }


    internal suspend fun updateContactData() {
        val address = Address(
            street = street.value,
            houseNumber = houseNumber.value,
            zip = zip.value,
            city = city.value
        )

        val updating = editCustomerDataModel.updateContactData(address, email.value)
        saveResult.value = when {
            updating.isSuccess -> SaveSuccess
            else -> {
                var message = resources.getString(R.string.edit_customer_data_failure)
                val e = updating.exceptionOrNull()
                // Only error codes 218 and 585 show the server's own message. Any other failure,
                // including exceptions that are not MarsError, shows the generic text.
                if (e is MarsError && e.errorCode in listOf(218, 585)) {
                    message = e.errorMessage
                }
                SaveFailure(message)
            }
        }
    }

    fun validateAndSaveChanges() {
        // Invalid input returns here before isSaving is touched, so the button state stays
        // unchanged.
        if (!validator.validate()) return

        isSaving.value = true
        // The completion handler clears isSaving whether the coroutine finishes, throws or is
        // cancelled.
        viewModelScope.launch {
            val address = Address(
                street = street.value,
                houseNumber = houseNumber.value,
                zip = zip.value,
                city = city.value
            )

            // An ambiguous check hands the candidate matches to the UI as AddressConflict and
            // skips the update. Any other lookup result goes on to save.
            when (val lookup = addressCheckModel.checkAddress(address)
            ) {
                is AmbiguousMatch -> {
                    saveResult.value = AddressConflict(address, lookup.matches)
                }
                else -> {
                    updateContactData()
                }
            }
        }
            .invokeOnCompletion { isSaving.value = false }
    }
}
