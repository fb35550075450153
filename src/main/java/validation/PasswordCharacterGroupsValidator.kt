package validation

/** Whether a password mixes at least three of the groups lower case, upper case, digits and other characters. */
object PasswordCharacterGroupsValidator {
    @JvmStatic
    fun check(password: String) =
        listOf(Char::isLowerCase, Char::isUpperCase, Char::isDigit, { c: Char -> !c.isLetterOrDigit() })
            .count { group -> password.any(group) } >= 3
}
