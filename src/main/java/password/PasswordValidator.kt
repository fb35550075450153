package password

import validation.PasswordCharacterGroupsValidator

/** The password rules the input rules view lists: 12 to 32 characters, three character groups, allowed characters only. */
object PasswordValidator {
    fun isValidPassword(password: String?) =
        password != null && password.length in 12..32 && PasswordCharacterGroupsValidator.check(password) &&
            Regex("^[a-zA-Z\\d\\Q°!\"§\$%\\&/()=?`^{}´+~#<>|;:,._-²³@µüöäÜÖÄß'*\\E]*$").matches(password)
}
