/*
 * Application-wide singleton that gives onboarding code access to the injected AuthService through
 * a BaseModel subclass.
 */
package onboarding

import app.network.AuthService
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@ApplicationScope
class AuthModel @Inject constructor(val authService: AuthService): BaseModel()
