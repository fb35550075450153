package de.talvovio.fraenk.features.resetpassword

import de.talvovio.fraenk.features.resetpassword.mars.NewPasswordRequest

// Submits the new password together with the confirmation code via the snickers service.
internal class ResetPasswordModelSetNewPasswordClosure2(
    private val model: ResetPasswordModel,
    private val code: String,
    private val newPassword: String,
    private val newPasswordConfirm: String
) : suspend () -> Any? {

    /**
     * Both password fields are sent exactly as given. No check that they match happens here.
     */
    override suspend fun invoke(): Any? =
        model.snickersService.setNewPassword(
            NewPasswordRequest(code, newPassword, newPasswordConfirm)
        )
}
