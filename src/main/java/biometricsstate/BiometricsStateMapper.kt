package biometricsstate

/** The settings' biometric-login switch: on while a password is stored for it. */
class BiometricsStateMapper<T> : (T?) -> Boolean {
    override fun invoke(value: T?) = value != null && value != false && value != ""
}
