/*
 * Wraps the onboarding calls of AuthService in suspend functions that run on the IO dispatcher
 * through executeRequest from BaseModel. Email and IBAN validation and token verification return
 * Result so callers can branch on failure. The other calls have no runCatching, so anything
 * executeRequest throws reaches the caller. createCustomer is the step with the most side effects:
 * it publishes the order number on orderNumberFlow, adds an Airship tag, then updates stored
 * system data on the main thread.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Context
import android.net.Uri
import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerRequest
import de.talvovio.fraenk.features.onboarding.mars.EmailValidateRequest
import de.talvovio.fraenk.features.onboarding.mars.IbanValidateRequest
import de.talvovio.fraenk.features.onboarding.mars.IbanValidateResponse
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import kf.EmailAuthorization
import kf.TokenVerification
import de.talvovio.fraenk.shared.utils.ExternalUrls
import app.network.AuthService
import lg.SnickersService
import core.AirshipConfigurator
import system.AirshipTag
import datastore.SystemDataStore

@ApplicationScope
@Singleton
class OnboardingModel @Inject constructor(
    val authService: AuthService,
    val systemDataStore: SystemDataStore,
    val externalUrls: ExternalUrls,
    private val snickersService: SnickersService,
    private val airshipConfigurator: AirshipConfigurator
) : BaseModel() {

    /**
     * With no replay and no buffer, emit suspends until every current subscriber has received the
     * value, and a collector that subscribes later misses earlier order numbers.
     */
    val orderNumberFlow = MutableSharedFlow<String>()

    suspend fun checkEmailValidation(email: String): Result<Unit> = withContext(Dispatchers.IO) {
        // runCatching turns any throwable, including a CancellationException, into Result.failure
        // instead of letting it propagate.
        runCatching {
            executeRequest {
                authService.validateEmail(EmailValidateRequest(email))
            }
        }
    }

    suspend fun checkIbanValidation(iban: String): Result<IbanValidateResponse> = withContext(Dispatchers.IO) {
        runCatching {
            executeRequest {
                authService.validateIban(IbanValidateRequest(iban))
            }
        }
    }

    /** Mails a verification token to the sign-up's [email]. */
    suspend fun requestEmailVerificationToken(email: String) = withContext(Dispatchers.IO) {
        executeRequest { authService.requestEmailVerificationToken(email, EmailAuthorization(email)) }
    }

    suspend fun verifyToken(email: String, token: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching { executeRequest { authService.verifyEmailToken(email, TokenVerification(token)) } }
    }

    suspend fun createCustomer(
        createCustomerRequest: CreateCustomerRequest
    ): String {
        val orderNumber = withContext(Dispatchers.IO) {
            executeRequest(OnboardingModelCreateCustomerOrderNumberClosure1x1(this@OnboardingModel, createCustomerRequest))
        }.orderNumber

        // The number is emitted before tagging and the store update, so collectors have already
        // received it even if either later step throws.
        orderNumberFlow.emit(orderNumber)

        airshipConfigurator.addTag(AirshipTag.ADDED_ACCOUNT)

        // Update the stored system data on the main thread
        withContext(Dispatchers.Main, OnboardingModelUpdateSystemDataStoreClosure2(this))

        return orderNumber
    }

    /** The pre-contractual information (PDF) of the order, cached and handed out as a content URI. */
    suspend fun getPreContractualInformation(context: Context, productId: String, couponCode: String?, options: List<String>?): Uri =
        withContext(
            Dispatchers.IO,
            OnboardingModelGetPreContractualInformationClosure2(
                this, context, systemDataStore.checkoutSessionId.value.orEmpty(), listOf(productId) + options.orEmpty(), couponCode.orEmpty()
            )
        )

    /**
     * Gives callers the same IO dispatch and executeRequest handling for requests that have no
     * dedicated method here.
     */
    suspend fun <T> withBackground(block: suspend () -> T): T = withContext(Dispatchers.IO) { executeRequest(block) }

    suspend fun startPaypalAuthorisation(context: Context) {
        // Here the IO switch sits inside executeRequest rather than around it, so executeRequest
        // itself runs on the caller's dispatcher.
        val paypalAuthorisationResponse: PaypalAuthorization = executeRequest {
            withContext(Dispatchers.IO, OnboardingModelStartPaypalAuthorisationResponseClosure1x1(this@OnboardingModel))
        }

        // Only reached once the authorization request has returned; an exception from
        // executeRequest skips this main-thread step.
        withContext(
            Dispatchers.Main,
            OnboardingModelStartPaypalAuthorisationClosure2(this, paypalAuthorisationResponse, context)
        )
    }
}
