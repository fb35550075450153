package security

/** The password rules of the login: 12 to 32 characters of at least three of the four character groups. */
object PasswordPolicy {
    fun isValid(password: String?): Boolean {
        if (password == null || password.length !in 12..32) return false
        val groups = listOf(Regex("[a-z]"), Regex("[A-Z]"), Regex("\\d"), Regex("[^a-zA-Z\\d]"))
        return groups.count { it.containsMatchIn(password) } >= 3
    }
}
