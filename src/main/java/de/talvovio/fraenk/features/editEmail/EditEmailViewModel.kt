/*
 * Checks the entered e-mail address and, when it is valid, asks the model for a one-time
 * authorization. It reports the outcome as a navigation event. The email state is registered with
 * the validator when the view model is built, so validate() and addError() both act on that field.
 * While the request runs, isLoading is raised and then restored. Failures are turned into error
 * events that carry either the server's message or a generic string.
 */
package de.talvovio.fraenk.features.editEmail

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import binding.toState
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.Validator
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import livedata.StateValue
import requests.EmailAuthorizationRequest

class EditEmailViewModel @ViewModelInject constructor(
    private val editEmailModel: EditEmailModel,
    private val resources: Resources
) : ViewModel() {

    val isLoading = MutableLiveData(false)
    val events = SingleLiveEvent<NavigationActions>()

    val email = StateValue("").toState()

    /**
     * Registering email here means later validate() calls check its current value.
     */
    val validator = Validator(resources).apply { observeValues(email) }

    fun requestOneTimeAuthorization() {
        // An invalid address sends no request and only reports the first validation error.
        if (validator.validate()) {
            val emailAuthorizationRequest = EmailAuthorizationRequest(email.value)
            viewModelScope.launch {
                // show the loader while the request runs, then restore the previous state
                val previousLoading = checkNotNull(isLoading.value)
                isLoading.value = true
                // The finally restores the flag after success and after each caught error alike.
                try {
                    events.value = try {
                        editEmailModel.requestEmailOneTimeAuthorization(emailAuthorizationRequest)
                        NavigationActions.ScreenNavigator
                    } catch (e: MarsError) {
                        NavigationActions.ShowError(
                            when (e.errorCode) {
                                // error belonging to the e-mail input: attach it to that field
                                2011 -> {
                                    validator.addError(e.errorMessage, email)
                                    // The same server message goes both to the field and to the
                                    // error event.
                                    e.errorMessage
                                }
                                else -> if (e.hasDisplayMessage()) {
                                    e.errorMessage
                                } else resources.getString(R.string.error_dialog_message)
                            }
                        )
                    } catch (e: Exception) {
                        // Any non-MarsError failure falls back to the generic message.
                        NavigationActions.ShowError(resources.getString(R.string.error_dialog_message))
                    }
                } finally {
                    isLoading.value = previousLoading
                }
            }
        } else {
            // A null or empty error list emits no event.
            validator.errors.value?.firstOrNull()?.let {
                events.value = NavigationActions.ShowError(it.value.toString())
            }
        }
    }


}
