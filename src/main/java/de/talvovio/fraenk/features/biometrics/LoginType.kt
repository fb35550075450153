package de.talvovio.fraenk.features.biometrics

import de.talvovio.fraenk.features.login.TrackingLoginType

/**
 * Defines the way a user has logged in.
 * This is mainly needed when the app asks whether the credentials should be stored to allow biometrics later on.
 * When the user logged in with biometrics this does not prompt.
 */
enum class LoginType {
    BIOMETRICS, CLASSIC;

    /**
     * Every value other than BIOMETRICS, that is CLASSIC, maps to PASSWORD for tracking.
     */
    fun toTrackingLoginType() = if (this == BIOMETRICS) TrackingLoginType.BIOMETRICS else TrackingLoginType.PASSWORD
}
