/*
 * Holds the state behind the verification code screen. It reads the email and an optional token
 * from saved navigation arguments and keeps the entered token in a validated LiveData that must be
 * exactly six characters long. It sends that token to EditEmailModel, reports outcomes only
 * through events and uses pending to track whether a request is running.
 */
package de.talvovio.fraenk.features.editEmail

import android.content.res.Resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.ValidationRules
import de.talvovio.validation.Validator

import dto.TokenRequest

import kotlinx.coroutines.launch

import livedata.SingleLiveEvent

import rules.LengthRule as LengthRange

/**
 * View model for the email change screen. It takes the new email as argument and offers
 * it in the [email] property for display in the screen.
 * The verification of the entered token is done with the [validateToken] function.
 */
class EnterVerificationTokenViewModel @ViewModelInject constructor(
    savedStateHandle: SavedStateHandle,
    private val resources: Resources,
    private val editEmailModel: EditEmailModel
) : ViewModel() {

    private val args = EnterVerificationTokenArgs.fromSavedStateHandle(savedStateHandle)

    /**
     * LengthRange(6, 6) accepts exactly six characters, so "12345" fails with the token error
     * message and "123456" passes.
     */
    val token = ValidationRules.validated(MutableLiveData(""),
        ValidationRules.rule(
            LengthRange(6, 6),
            resources.getString(R.string.enter_verification_token_error_message)
        )
    )

    val email = args.email

    val pending = MutableLiveData(false)

    val events = SingleLiveEvent<UiEvent>()

    /**
     * Declared before the init block so it already exists when init calls validateToken, because
     * property initializers and init blocks run in the order they are written.
     */
    private val validator = Validator(resources).apply { observeValues(token) }

    init {
        token.setValue(args.verificationToken)

        // A token passed in the arguments is checked at once; a blank one leaves the user to type
        // it.
        if (token.value.isNotBlank()) {
            validateToken()
        }
    }

    /**
     * Verifies the entered token.
     * If the entered token is valid a success UI event will be posted to [events]
     */
    fun validateToken() {
        if (validator.validate()) {
            viewModelScope.launch {
                // The previous value is captured before pending is set to true and restored in
                // finally, so pending returns to it after success or after any caught error.
                val wasPending = checkNotNull(pending.value)
                pending.value = true

                try {
                    val emailDto = TokenRequest(token = token.value)
                    editEmailModel.verifyToken(emailDto)

                    events.value = UiEvent.Success
                } catch (e: MarsError) {
                    events.value = UiEvent.ShowError(
                        when {
                            // Code "810" shows the server's own message when there is one.
                            // Unrecoverable errors get the generic dialog text, and all other
                            // MarsErrors get the token error text.
                            e.code == "810" ->
                                e.message ?: resources.getString(R.string.enter_verification_token_error_message)
                            !e.isRecoverable() ->
                                resources.getString(R.string.error_dialog_message)
                            else ->
                                resources.getString(R.string.enter_verification_token_error_message)
                        }
                    )
                } catch (e: Exception) {
                    events.value = UiEvent.ShowError(
                        resources.getString(R.string.enter_verification_token_error_message)
                    )
                } finally {
                    pending.value = wasPending
                }
            }
        } else {
            // Only the first validation error is shown; if the error list is null or empty, no
            // event is posted.
            validator.errors.value?.firstOrNull()?.let { error ->
                events.value = UiEvent.ShowError(error.message.toString())
            }
        }
    }

    sealed class UiEvent {
        object Success : UiEvent()
        class ShowError(val message: String) : UiEvent()
    }
}
