package password

import validation.PasswordCharacterGroupsValidator

/** The password rules the live rule list shows: 12 to 32 characters of three character groups, only allowed special characters. */
object PasswordValidator {
    private val allowed = Regex("^[a-zA-Z\\d\\Q°!\"§\$%\\&/()=?`^{}´+~#<>|;:,._-²³@µüöäÜÖÄß'*\\E]*$")

    @JvmStatic
    fun isValidPassword(password: String?) =
        password != null && password.length in 12..32 && PasswordCharacterGroupsValidator.check(password) && allowed.matches(password)
}
