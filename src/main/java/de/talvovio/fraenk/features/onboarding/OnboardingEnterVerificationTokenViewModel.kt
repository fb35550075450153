/*
 * Drives a screen where the user enters a six-character verification code for the address held in
 * tokenInput. The entered code lives in token, and validator watches it and checks its length. The
 * first submit with an empty code asks onboardingModel to send a code. Later submits validate the
 * code and then verify it. Results leave through viewActions as one-shot Success or ShowError
 * events, while loading, enabled and requested are Compose states the screen reads.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.validation.Validator
import de.talvovio.validation.rule
import de.talvovio.validation.validated
import livedata.SingleLiveEvent
import forms.SelectableState
import javax.inject.Inject
import kotlinx.coroutines.launch
import rules.LengthRule

class OnboardingEnterVerificationTokenViewModel @Inject constructor(
    val onboardingModel: OnboardingModel,
    val authModel: AuthModel,
    private val resources: Resources
) : ViewModel() {

    /**
     * Despite its name, this holds the address: it is passed to both onboardingModel calls and
     * checked by showError, while the typed code is kept in token.
     */
    val tokenInput: MutableState<String> = mutableStateOf("")
    val loading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Becomes true after a code request succeeds and false after one fails.
     */
    val enabled: MutableState<Boolean> = mutableStateOf(true)
    /**
     * Stays false until a code request or a verification attempt has finished, and decides whether
     * an empty submit requests a code and how a failed verification is handled.
     */
    val requested: MutableState<Boolean> = mutableStateOf(false)

    private val validator: Validator
    /**
     * Only a value of exactly six characters passes, so "12345" fails and this rule's error
     * message is what validateToken shows.
     */
    val token: SelectableState<String> = validated(
        MutableLiveData(""),
        rule(
            rule = LengthRule(maxLength = 6, minLength = 6),
            errorMessage = resources.getString(R.string.enter_verification_token_error_message)
        )
    )

    val viewActions = SingleLiveEvent<ViewAction>()

    /**
     * Kotlin runs initializers and init blocks in declaration order, so token is already built
     * when the validator starts observing it here.
     */
    init {
        validator = Validator(resources).apply {
            observeValues(token)
        }
    }

    /** The error that keeps the screen from running: someone is logged in, or there is no address to verify. */
    fun showError(): ViewAction.ShowError? = when {
        // Being logged in is checked first, so it wins even when the address is also blank.
        authModel.authState.value -> ViewAction.ShowError(
            resources.getString(R.string.onboarding_verification_already_logged_in), ViewAction.ErrorType.ALREADY_LOGGED_IN
        )
        tokenInput.value.isBlank() -> ViewAction.ShowError(
            resources.getString(R.string.onboarding_verification_invalid_configuration), ViewAction.ErrorType.INVALID_CONFIGURATION
        )
        else -> null
    }

    /**
     * Shows a spinner while the request runs and reports failures as REQUEST_TOKEN_ERROR. A
     * MarsError flagged as client-side keeps its own detail text, and every other failure gets the
     * generic dialog message.
     */
    fun requestEmailVerificationToken() {
        viewModelScope.launch {
            loading.value = true
            try {
                onboardingModel.requestEmailVerificationToken(tokenInput.value)
                enabled.value = true
            } catch (error: MarsError) {
                viewActions.send(
                    ViewAction.ShowError(
                        message =
                        if (error.isClientSideError) error.detailMessage else
                            resources.getString(R.string.error_dialog_message),
                        type = ViewAction.ErrorType.REQUEST_TOKEN_ERROR
                    )
                )
                enabled.value = false
            } catch (exception: Exception) {
                viewActions.send(
                    ViewAction.ShowError(
                        message = resources.getString(R.string.error_dialog_message),
                        type = ViewAction.ErrorType.REQUEST_TOKEN_ERROR
                    )
                )
                enabled.value = false
            }
        }.invokeOnCompletion {
            loading.value = false
            requested.value = true
        }
    }

    /**
     * Example: on a fresh screen with an empty field, this only requests a code. With "123456" it
     * verifies the code, and Success is sent if the verification passes.
     */
    fun validateToken() {
        // The first submit without a token only requests a new verification token.
        if (!requested.value && token.value.isNullOrBlank()) {
            requestEmailVerificationToken()
            // Set at once, so a second tap before the request finishes does not start another
            // request.
            requested.value = true
            return
        }

        if (validator.validate()) {
            viewModelScope.launch {
                loading.value = true
                val result = onboardingModel.verifyToken(tokenInput.value, token.value)
                if (result.isSuccess) {
                    viewActions.send(ViewAction.Success)
                } else {
                    // After a request, a failure is reported and one specific error code is also
                    // attached to the token field. Without one, the input is only cleared.
                    if (requested.value) {
                        val error = result.exceptionOrNull() as MarsError?
                        if (error?.code == "2012") {
                            validator.addError(error.message.orEmpty(), token)
                        }
                        viewActions.send(
                            ViewAction.ShowError(
                                message = error?.message
                                    ?: resources.getString(R.string.error_dialog_message),
                                type = ViewAction.ErrorType.DEFAULT
                            )
                        )
                    } else {
                        // Since requested is still false here, the completion handler sees the
                        // blank token and requests a fresh code.
                        token.update("")
                    }
                }
            }.invokeOnCompletion {
                loading.value = false
                if (!requested.value && token.value.isNullOrBlank()) {
                    requestEmailVerificationToken()
                }
                requested.value = true
            }
        } else {
            // Shows the first validator error, or an empty message if the list is missing.
            val errorMessage = validator.errors.value?.firstOrNull()?.message?.toString().orEmpty()
            viewActions.send(ViewAction.ShowError(errorMessage, ViewAction.ErrorType.DEFAULT))
        }
    }

    sealed class ViewAction {
        object Success : ViewAction()

        enum class ErrorType {
            DEFAULT,
            INVALID_CONFIGURATION,
            ALREADY_LOGGED_IN,
            REQUEST_TOKEN_ERROR
        }

        data class ShowError(val message: String, val type: ErrorType) : ViewAction()
    }
}
