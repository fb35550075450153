package validation

/** A password holds at least three of the four character groups: lower case, upper case, digits, special characters. */
object PasswordCharacterGroupsValidator {
    fun check(password: String) =
        listOf<(Char) -> Boolean>(Char::isLowerCase, Char::isUpperCase, Char::isDigit, { c -> !c.isLetterOrDigit() })
            .count { group -> password.any(group) } >= 3
}
