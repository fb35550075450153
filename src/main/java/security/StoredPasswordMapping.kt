package security

/** Whether a password is stored for the biometric login. */
class StoredPasswordMapping : (String?) -> Boolean {
    override fun invoke(storedPassword: String?) = !storedPassword.isNullOrEmpty()
}
