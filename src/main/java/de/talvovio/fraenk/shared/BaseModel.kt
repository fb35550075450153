/*
 * Runs model requests through executeRequest, which returns the result or turns a Retrofit
 * HttpException into a MarsError. That error is the backend's own when the error body has a
 * message, and a generic localized text otherwise. isLoggedIn takes authState from getAuthModel's
 * AuthModel, or from the injector's AuthModel when getAuthModel returns null.
 */
package de.talvovio.fraenk.shared

import android.content.res.Resources
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.injection.Injector
import errors.parseErrorResponse
import errors.toMarsError
import de.talvovio.injection.Keys
import kotlinx.coroutines.flow.StateFlow
import retrofit2.HttpException

/**
 * Base of the models that call the backend: [executeRequest] turns an error answer into a [MarsError].
 */
abstract class BaseModel {

    protected val resources: Resources get() = Injector.get().get()

    open fun getAuthModel(): AuthModel? = null

    /** Whether the user is logged in (holds tokens). */
    val isLoggedIn: StateFlow<Boolean>
        get() = (getAuthModel() ?: Injector.get().createDependency(AuthModel::class.java, Keys.get(AuthModel::class.java))).authState

    @Throws(MarsError::class)
    suspend fun <T> executeRequest(request: suspend () -> T): T =
        try {
            request()
        } catch (e: HttpException) {
            // A body that fails to parse or has a blank message falls through to the generic
            // error. For example, a 503 with no readable JSON becomes MarsError(generic text,
            // statusCode = 503) with the HttpException as its cause.
            val error = e.parseErrorResponse()
            if (error != null && error.message.isNotBlank()) {
                throw error.toMarsError(e.code())
            }
            throw MarsError(resources.getString(R.string.error_dialog_message), statusCode = e.code(), cause = e)
        }
}
