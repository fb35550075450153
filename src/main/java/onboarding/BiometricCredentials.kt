/*
 * Application-wide singleton that pairs an injected CredentialStore with two mutable, nullable
 * credential strings.
 */
package onboarding

import de.talvovio.fraenk.features.biometrics.CredentialStore
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@ApplicationScope
class BiometricCredentials @Inject constructor(
    val credentialStore: CredentialStore
) {

    /**
     * Both fields start null and stay null until a caller assigns them.
     */
    var userKey: String? = null

    var userSecret: String? = null
}
