package de.talvovio.fraenk.features.resetpassword

import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeRequest

// Requests a confirmation code for the given phone number via the snickers service.
internal class ResetPasswordModelRequestConfirmationCodeClosure2(
    private val model: ResetPasswordModel,
    private val phoneNumber: String
) : suspend () -> Any? {

    /**
     * The result type is Any?, so callers of requestConfirmationCode receive an untyped response.
     */
    override suspend fun invoke(): Any? =
        model.snickersService.requestConfirmationCode(
            ConfirmationCodeRequest(phoneNumber)
        )
}
