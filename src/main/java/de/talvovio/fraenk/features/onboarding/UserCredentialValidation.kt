package de.talvovio.fraenk.features.onboarding

import android.view.View
import de.talvovio.fraenk.features.biometrics.CredentialStore
import javax.inject.Inject

/** Checks the chosen login at the backend and remembers the credentials last offered for biometrics. */
class UserCredentialValidation @Inject constructor(val credentialStore: CredentialStore) {
    var storedUsername: String? = null
    var storedPassword: String? = null
    var pendingCredentials: Pair<String, String>? = null

    suspend fun validateCredentials(model: OnboardingViewModel, view: View) = checkCredentials(model, this, view)
}
