package de.talvovio.fraenk.features.resetpassword.mars

import kotlinx.serialization.Serializable

/** Step 1 of the reset via SMS: send a confirmation code to [msisdn]. */
@Serializable
data class ConfirmationCodeRequest(val msisdn: String)

@Serializable
class ConfirmationCodeResponse

/** Step 2: check the code received by SMS. */
@Serializable
data class ConfirmationCodeValidationRequest(val msisdn: String, val confirmationCode: String)

@Serializable
data class ConfirmationCodeValidationResponse(val isValid: Boolean = false)

/** Step 3: the new password, authorized by the confirmation code. */
@Serializable
data class NewPasswordRequest(val confirmationCode: String, val newPassword: String, val newPasswordConfirm: String)

@Serializable
class NewPasswordResponse

/** Reset via mail: the customer's last name ([email]) and customer number ([tvInterfaceId]). */
@Serializable
data class OneTimeAuthorizationViaMailRequest(val email: String, val tvInterfaceId: String)

/** The new password, authorized by the [token] from the reset mail. */
@Serializable
data class SetPasswordRequest(val password: String, val token: String)

@Serializable
class SetPasswordResponse

@Serializable
data class ValidateResetPasswordToken(val valid: Boolean = false)

/** The backend's error codes of the reset flows ([value]); the screens tell them apart by ordinal. */
enum class ResetPasswordErrorCode(val value: Int) {
    NONE(0),
    OTHER(-1),
    CUSTOMER_LOCKED(1001),
    MSISDN_INVALID(1002),
    PASSWORD_INVALID_CHARACTERS(1003),
    PASSWORD_CONFIRMATION_MISMATCH(1004),
    CONFIRMATION_CODE_WRONG(1005),
    CONFIRMATION_CODE_EXPIRED(1006),
    TOO_MANY_ATTEMPTS(1007),
    CONFIRMATION_CODE_ALREADY_SENT(1008),
    SMS_NOT_SENT(1009),
    TECHNICAL_ERROR(1010),
    MSISDN_UNKNOWN(1011),
    CONTRACT_NOT_ACTIVE(1012),
    MSISDN_NOT_FRAENK(1013),
    TOKEN_INVALID(1014),
    TOKEN_EXPIRED(1015),
    PASSWORD_CONTAINS_USERNAME(1016),
    PASSWORD_TOO_SHORT(1017),
    PASSWORD_TOO_LONG(1018),
    PASSWORD_TOO_WEAK(1019)
}

class ResetPasswordRequestException(
    val errorCode: ResetPasswordErrorCode,
    val errorMessage: String,
    val details: String,
) : Exception(errorMessage) {
    val ssoExceptionAndroidError get() = errorCode
    val userMessage get() = errorMessage
    val failureMessage get() = errorMessage

    val reason
        get() = when (errorCode) {
            ResetPasswordErrorCode.MSISDN_INVALID, ResetPasswordErrorCode.MSISDN_UNKNOWN,
            ResetPasswordErrorCode.MSISDN_NOT_FRAENK -> Reason.INVALID_MSISDN
            ResetPasswordErrorCode.NONE, ResetPasswordErrorCode.CONFIRMATION_CODE_WRONG -> Reason.WRONG_CONFIRMATION_CODE
            ResetPasswordErrorCode.CONFIRMATION_CODE_EXPIRED -> Reason.CODE_EXPIRED
            else -> Reason.OTHER
        }

    enum class Reason { INVALID_MSISDN, WRONG_CONFIRMATION_CODE, CODE_EXPIRED, OTHER }
}
