package de.talvovio.fraenk.features.onboarding

import android.view.View
import javax.inject.Inject

/** Checks the chosen login at the backend and remembers the credentials last offered for biometrics. */
class UserCredentialValidation @Inject constructor() {
    var storedUsername: String? = null
    var storedPassword: String? = null
    var pendingCredentials: Pair<String, String>? = null

    suspend fun validateCredentials(model: OnboardingViewModel, view: View) = checkCredentials(model, this, view)
}
