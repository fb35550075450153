/*
 * Holds the whole onboarding sign-up state and drives the flow from personal data through address,
 * login credentials and payment to placing the order. Most inputs are SavedStateHandle entries
 * wrapped in validated fields, so entered values survive recreation and every screen reads and
 * writes the same instance. Derived LiveData build display strings, paste flags and payment state
 * from those inputs. Click handlers validate, send tracking events and then either navigate or
 * start background work through launch. Every coroutine started that way is recorded in jobs,
 * which feeds the loading state and lets cancelPendingRequests stop them all at once.
 */
package de.talvovio.fraenk.features.onboarding

import tracking.GlobalTracking
import tracking.PayPalTracking
import analytics.AnalyticsParameter as TrackingParameter
import android.content.res.Resources
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import common.cityField
import common.formatIfNeeded
import common.houseNumberField
import common.isNotNull
import common.streetField
import common.zipField
import datastore.SystemDataStore
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.changepassword.InputRulesLiveValidationView
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.shared.models.AddressCheckModel
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.fraenk.shared.tracking.FirebaseAnalyticsTracker
import de.talvovio.fraenk.shared.utils.navigateToDirections
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.injection.ViewModelInject
import de.talvovio.livedata.combineLatest2
import de.talvovio.livedata.map
import de.talvovio.validation.Validator
import de.talvovio.validation.checkRule
import de.talvovio.validation.rule
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import navigation.clearBackStack
import navigation.navigateTo
import extensions.toFeeString
import de.talvovio.fraenk.shared.utils.ExternalUrls
import utils.KeyboardUtils
import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import observable.CouponCodeObservable
import observable.KeepAliveObserver
import observable.ObservableValue
import onboarding.SetMnpinAction as MnpInTrackingParameter
import rules.CheckedValidationRule
import rules.LengthRule
import rules.RegexRule
import security.PasswordPolicy

/**
 * Dependencies declared val stay reachable on the instance, which is passed as this to
 * CustomerCreation, AddressValidation, userCredentialValidation and the launched closures.
 */
class OnboardingViewModel @ViewModelInject constructor(
    val savedStateHandle: SavedStateHandle,
    val systemDataStore: SystemDataStore,
    val onboardingModel: OnboardingModel,
    esimModel: EsimModel,
    val resources: Resources,
    private val productsModel: ProductsModel,
    private val externalUrls: ExternalUrls,
    val adjustTracker: AdjustTracker,
    firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
    private val userCredentialValidation: UserCredentialValidation,
    private val clock: Clock,
    val payPalTracking: PayPalTracking,
    val onboardingTracking: OnboardingTracking,
    private val globalTracking: GlobalTracking,
    val addressCheckModel: AddressCheckModel
) : ViewModel() {

    /**
     * First product of the product state, or null while the list is empty; createCustomer refuses
     * to order and openProductUrl does nothing while it is null.
     */
    val teaserProduct = productsModel.productState.asLiveData().map { info -> info.products.firstOrNull() }
    /**
     * Changing the stored coupon code re-requests products through the observer set up in init.
     */
    var voucherCode = productsModel.couponCodePref
    val mgmFlag = productsModel.mgmFlagPref
    val discounts = productsModel.observeDiscounts().asLiveData(viewModelScope.coroutineContext)

    val discountUsps = discounts.map { discountList -> OnboardingViewModelDiscountUspsClosure(discountList.orEmpty()) }

    val discountString = discountUsps.map(OnboardingViewModelDiscountStringClosure)

    /**
     * True for any non-blank code, whether or not mgmFlag is set.
     */
    val validCodePresent = voucherCode.map { code -> !code.isNullOrBlank() }
    /**
     * Exposes the coupon code only when mgmFlag is exactly true; false or a missing flag gives
     * null.
     */
    val friendCode = combineLatest2(voucherCode, mgmFlag) { code, mgmEnabled ->
        if (mgmEnabled == true) code else null
    }

    /**
     * Observed forever by the KeepAliveObserver in init, so its value stays current for
     * currentStepString even without a screen observing it.
     */
    val legiRequired = esimModel.legiRequiredFlow.asLiveData()
    /**
     * Plain fields restored once from SavedStateHandle; updateMnpInConfiguration writes
     * mnpInConfiguration back, and isMnpIn() only checks it for null.
     */
    var esimSelected = savedStateHandle.get<Boolean>(ESIM_SELECTED) ?: false
    var mnpInConfiguration: MnpInConfiguration? = savedStateHandle.get(MNP_IN_PROVIDER)

    /* personalia */
    // 3 is the initial, not yet chosen salutation
    val salutation = savedStateHandle.getLiveData(SALUTATION, 3).validatedFieldWithRules(
        checkRule({ value: Int? -> value != null && value != 3 }, R.string.onboarding_salutation_error)
    )

    /**
     * Salutation codes as used here are 0 for male and 1 for female; submitPersonalData maps
     * anything other than 0 to female.
     */
    val salutationMaleChecked = salutation.liveData.map { it == 0 }
    val salutationFemaleChecked = salutation.liveData.map { it == 1 }

    /**
     * Both rules share the 2 to 50 bound, so a name of the wrong length reports the length message
     * and a name of valid length with other characters reports the character-set message.
     */
    val firstName = savedStateHandle.getLiveData<String>(FIRST_NAME).validatedFieldWithRules(
        ruleWithResId(
            LengthRule(2, 50),
            R.string.onboarding_first_name_length_invalid
        ),
        ruleWithResId(
            RegexRule("^[a-zA-Z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff\u0100-\u017f .\\-]{2,50}$"),
            R.string.onboarding_name_invalid
        )
    )

    val lastName = savedStateHandle.getLiveData<String>(LAST_NAME).validatedFieldWithRules(
        ruleWithResId(
            LengthRule(2, 75),
            R.string.onboarding_last_name_length_invalid
        ),
        ruleWithResId(
            RegexRule("^[a-zA-Z\u00c0-\u00d6\u00d8-\u00f6\u00f8-\u00ff\u0100-\u017f .\\-]{2,75}$"),
            R.string.onboarding_name_invalid
        )
    )

    val street = streetField(savedStateHandle.getLiveData(STREET))

    val houseNumber = houseNumberField(savedStateHandle.getLiveData(HOUSE_NUMBER))

    val zip = zipField(savedStateHandle.getLiveData(ZIP))

    val city = cityField(savedStateHandle.getLiveData(CITY))

    /**
     * Rules go from presence, to a parsed date, to the age limit, to the lower cutoff; a container
     * whose date did not parse fails the second rule with the format message.
     */
    val birthday = savedStateHandle.getLiveData<LocalDateContainer>(BIRTHDAY).validatedFieldWithRules(
        checkRule({ container: LocalDateContainer? -> container != null }, R.string.onboarding_birthday_invalid),
        checkRule(
            { container: LocalDateContainer? -> container?.date != null },
            R.string.onboarding_birthday_wrong_format
        ),
        checkRule({ container: LocalDateContainer? ->
            val date = container?.date
            // Age check against the injected clock: a birthday exactly 18 years before today
            // passes, one day later fails.
            if (date != null) {
                val latestAllowed = LocalDate.now(clock).minusYears(18)
                date == latestAllowed || date.isBefore(latestAllowed)
            } else {
                false
            }
        }, R.string.onboarding_birthday_too_young),
        checkRule({ container: LocalDateContainer? ->
            val date = container?.date
            // The comparison is strictly after, so the cutoff day itself fails.
            date != null && date.isAfter(LocalDate.of(1899, 12, 31))
        }, R.string.onboarding_birthday_invalid)
    )

    val introAccepted = MutableLiveData(false)

    /**
     * The rule reads esimSelected and isMnpIn() at validation time: acceptance is required only
     * when esimSelected is true and no mnpInConfiguration is set; in every other case any value
     * passes.
     */
    val esimPrerequisiteAccepted = savedStateHandle.getLiveData(ESIM_PREREQUISITE, false).validatedFieldWithRules(
        checkRule({ accepted: Boolean? ->
            !(esimSelected && !isMnpIn()) || accepted == true
        }, R.string.onboarding_address_esim_prerequisite_not_accepted)
    )

    /**
     * The regex needs non-space text, an @, more non-space text, a dot and at least two more
     * non-space characters; an empty string passes the length rule but fails the regex.
     */
    val emailAddress = savedStateHandle.getLiveData<String>(ADDRESS_EMAIL).validatedFieldWithRules(
        ruleWithResId(
            RegexRule("^\\S+@\\S+\\.\\S{2,}+$"),
            R.string.onboarding_email_invalid_error
        ),
        ruleWithResId(
            LengthRule(0, 50),
            R.string.onboarding_wrong_email_length
        )
    )

    /* paste detection */
    val oldStreet = MutableLiveData("")
    /**
     * Previous values for paste detection, seeded empty so a first value longer than one character
     * already counts as pasted.
     */
    val oldEmailAddress = MutableLiveData("")
    val oldLastName = MutableLiveData("")

    /**
     * Recomputed on each change of either source; detectPastedString also stores the new value as
     * the next old value.
     */
    val isLastNamePasted = combineLatest2(lastName.liveData, oldLastName) { lastNameValue, oldLastNameValue ->
        detectPastedString(oldLastName, lastNameValue, oldLastNameValue)
    }

    val isStreetPasted = combineLatest2(street.liveData, oldStreet) { streetValue, oldStreetValue ->
        detectPastedString(oldStreet, streetValue, oldStreetValue)
    }

    /**
     * Pasting into the email field is never flagged while PayPal is the selected provider.
     */
    val isEmailAddressPasted =
        combineLatest2(emailAddress.liveData, oldEmailAddress) { emailAddressValue, oldEmailAddressValue ->
            detectPastedString(oldEmailAddress, emailAddressValue, oldEmailAddressValue) &&
                    selectedPaymentProvider.value?.type != PaymentProvider.PaymentProviderType.PAYPAL
        }

    /* login data */
    val loginName = savedStateHandle.getLiveData<String>(LOGIN_NAME).validatedFieldWithRules(
        ruleWithResId(
            LengthRule(8, 32),
            R.string.onboarding_credentials_username_invalid
        ),
        ruleWithResId(
            RegexRule("^(?!01.*$)(?!^\\d+$)[a-zA-Z\\d\\Q@:.-_\\E]{8,32}$"),
            R.string.onboarding_credentials_username_invalid
        )
    )

    /**
     * Defaults to an empty string rather than null, and validity is decided entirely by
     * PasswordPolicy.isValid.
     */
    val password = savedStateHandle.getLiveData(PASSWORD, "").validatedFieldWithRules(
        checkRule(PasswordPolicy::isValid, R.string.onboarding_credentials_password_invalid)
    )

    /**
     * Selects which rule list the credential screen's live validation view shows; defaults to the
     * password rules.
     */
    val credentialRulesType =
        savedStateHandle.getLiveData(CREDENTIAL_RULES_TYPE, InputRulesLiveValidationView.Type.PASSWORD)

    /**
     * Both checkboxes start unchecked and must be checked; createCustomer derives its failure
     * reason from these two values.
     */
    val termsAccepted = savedStateHandle.getLiveData(TERMS_ACCEPTED, false).validatedFieldWithRules(
        ruleWithResId(
            CheckedValidationRule(),
            R.string.onboarding_checkout_terms_not_accepted
        )
    )

    val withdrawalAccepted = savedStateHandle.getLiveData(WITHDRAWAL_ACCEPTED, false).validatedFieldWithRules(
        ruleWithResId(
            CheckedValidationRule(),
            R.string.onboarding_checkout_withdrawal_not_accepted
        )
    )

    /**
     * validate() delegates the field checks to this instance.
     */
    val validator = Validator(resources)

    /* coroutines */
    val jobs = ObservableValue(emptyList<Job>())

    /**
     * True while at least one job started through launch is still running; exposed as loading.
     */
    val pendingRequest = jobs.map { it.isNotEmpty() }

    /* payment */
    val selectedPaymentProvider = savedStateHandle.getLiveData<PaymentProvider>(SELECTED_PAYMENT_PROVIDER)
    /**
     * Keyed by provider type, so adding another provider of the same type replaces the earlier
     * one.
     */
    val paymentProviders = mutableMapOf<PaymentProvider.PaymentProviderType, PaymentProvider>()

    /**
     * An empty title when no provider is selected.
     */
    val paymentInformationTitle = selectedPaymentProvider.map { paymentProvider ->
        when (paymentProvider) {
            is PaymentProvider.PayPalProvider -> {
                resources.getString(R.string.onboarding_checkout_paypal_account_title)
            }
            is PaymentProvider.SepaProvider -> {
                resources.getString(R.string.onboarding_checkout_sepa_title)
            }
            null -> {
                ""
            }
        }
    }

    val paymentInformationDetail = selectedPaymentProvider.map {
        when (it) {
            is PaymentProvider.PayPalProvider -> {
                // Reads the email at the moment the provider changes, so later edits to the email
                // do not update this text until the provider is set again.
                emailAddress.liveData.value
            }
            is PaymentProvider.SepaProvider -> {
                it.iban.formatIfNeeded()
            }
            null -> ""
        }
    }

    val payPalSessionValid = CouponCodeObservable<Boolean>()

    val payPalErrorMessage = CouponCodeObservable<String>()

    /**
     * Needs both a non-empty stored PayPal authorisation and PayPal as the selected provider; a
     * stored authorisation alone is not enough.
     */
    val payPalAuthorisationGranted = combineLatest2(
        systemDataStore.payPalAuthorisation,
        selectedPaymentProvider
    ) { payPalAuthorisation, selectedProvider ->
        !payPalAuthorisation.isNullOrEmpty() && selectedProvider is PaymentProvider.PayPalProvider
    }

    /**
     * SEPA counts as authorised without any further step; PayPal only through
     * payPalAuthorisationGranted.
     */
    val paymentAuthorizationGranted = combineLatest2(
        payPalAuthorisationGranted,
        selectedPaymentProvider
    ) { payPalGranted, selectedProvider ->
        payPalGranted == true || selectedProvider is PaymentProvider.SepaProvider
    }

    val isSepaPayer = selectedPaymentProvider.map { it is PaymentProvider.SepaProvider }

    val errorMessage = CouponCodeObservable<String>()
    /**
     * Aliases exposing the same objects under other names.
     */
    val errorMessageEvent get() = errorMessage
    val payPalRedirectRequested = SingleLiveEvent<Boolean>()
    val finish get() = payPalRedirectRequested
    val loading get() = pendingRequest
    /**
     * A getter, so trackingParameters() is evaluated again on every read and reflects the current
     * flags.
     */
    val esimTrackingPairs get() = trackingParameters()

    val infoMessage = CouponCodeObservable<String>()

    /**
     * Joins first and last name with a space; addressSubtitle uses it when the PayPal payer's name
     * cannot be edited.
     */
    val fullName = combineLatest2(firstName.liveData, lastName.liveData) { first, last ->
        "$first $last"
    }

    /**
     * Yields a resource id, not text: a PayPal selection gets the data title, every other case
     * including no selection gets the address title.
     */
    val addressTitle = selectedPaymentProvider.map { paymentProvider ->
        if (paymentProvider is PaymentProvider.PayPalProvider) R.string.onboarding_data_title
        else R.string.onboarding_address_title
    }

    val streetWithHouseNumber = combineLatest2(street.liveData, houseNumber.liveData) { streetName, number ->
        "$streetName $number"
    }

    val cityWithZip = combineLatest2(zip.liveData, city.liveData) { zipCode, cityName ->
        "$zipCode $cityName"
    }

    /* order */
    val priceString = teaserProduct.map {
        // Formats the amount through toFeeString together with the payment interval into the price
        // resource; null until a product is loaded.
        if (it != null) {
            resources.getString(
                R.string.onboarding_checkout_price_format,
                it.price.amount.toFeeString(),
                it.price.paymentInterval
            )
        } else {
            null
        }
    }

    val legalInfoString = teaserProduct.map { product -> product?.legalInformation }

    val orderInProgress = MutableLiveData(false)

    /**
     * Every distinct coupon code value, including the first one delivered, triggers a new product
     * request; the keep-alive observer keeps legiRequired active.
     */
    init {
        voucherCode.distinctUntilChanged().observeForever {
            loadProductInformation()
        }
        legiRequired.observeForever(KeepAliveObserver(legiRequired))
    }

    fun loadProductInformation() {
        // Launched in viewModelScope directly rather than through launch, so this request is not
        // added to jobs and does not show the loading state.
        viewModelScope.launch {
            productsModel.requestProducts(null, true)
        }
    }

    // An input that grew by more than one character at once is treated as pasted
    private fun detectPastedString(oldValueHolder: MutableLiveData<String>, value: String, oldValue: String): Boolean {
        // Only growth by two or more characters counts: typing one character gives a difference of
        // 1 and false, pasting "abcdefg" into an empty field gives 7 and true, and deleting gives
        // a negative difference and false.
        val isPasted = value.length - oldValue.length > 1
        // postValue updates the holder asynchronously and makes the value just seen the baseline
        // for the next comparison.
        oldValueHolder.postValue(value)
        return isPasted
    }

    fun createLogin(view: View) {
        onboardingTracking.analytics.logEvent("tap_create_login")
        // The credential step also rejects a login name equal to the password; on success the
        // check continues in the background in userCredentialValidation.
        if (validate(true)) {
            launch {
                userCredentialValidation.validateCredentials(this@OnboardingViewModel, view)
            }
        } else {
            // Only the first matching reason is tracked: a username error wins, then length, so a
            // 10-character password gives PASSWORD_TOO_SHORT and a 40-character one
            // PASSWORD_TOO_LONG. A null password falls back to 12 and 32, passes both length
            // checks and is reported as a syntax error, like any other failure.
            val reason = when {
                loginName.hasError.value == true -> CreateLoginFailReason.SYNTAX_ERROR_IN_USERNAME
                (password.value?.length ?: 12) < 12 -> CreateLoginFailReason.PASSWORD_TOO_SHORT
                (password.value?.length ?: 32) > 32 -> CreateLoginFailReason.PASSWORD_TOO_LONG
                else -> CreateLoginFailReason.SYNTAX_ERROR_IN_PASSWORD
            }
            onboardingTracking.trackCreateLoginFail(reason)
        }
    }

    fun addPaymentProvider(provider: PaymentProvider, select: Boolean) {
        // Always registers the provider; only select switches the current selection, so an
        // unselected add keeps the previous choice.
        paymentProviders[provider.type] = provider
        if (select) {
            selectedPaymentProvider.value = provider
        }
    }

    fun cancelPendingRequests() {
        // Cancels every recorded job and clears the list at once; each job's completion handler
        // then removes it again from the already empty list.
        jobs.current().forEach { it.cancel(CancellationException("User aborted")) }
        jobs.value = emptyList()
    }

    fun checkPaypalSessionStatus() {
        // With an active authorisation no request is needed: the session is marked valid and, if
        // the payer is known and isNameEditable locks the names, the payer's names overwrite the
        // entered ones.
        if (payPalAuthorisationGranted.value == true) {
            payPalSessionValid.value = true
            val selectedPayPalProvider = selectedPaymentProvider.value as? PaymentProvider.PayPalProvider
            if (selectedPayPalProvider != null) {
                val payer = selectedPayPalProvider.payer
                if (payer != null && !isNameEditable(selectedPaymentProvider.value, isMnpIn(), esimSelected)) {
                    firstName.setValue(payer.firstName)
                    lastName.setValue(payer.lastName)
                }
            }
            return
        }
        // Without an authorisation the check runs as a tracked background job through launch.
        launch(OnboardingViewModelCheckPaypalSessionStatusClosure2(300, this))
    }

    fun onGoToLoginClicked(view: View) = goToLogin(view)

    fun goToLogin(view: View) {
        onboardingTracking.analytics.logEvent("tap_go_to_login")
        // Hands the entered password and login name to the login screen, the login name under the
        // key msisdn.
        val bundle = bundleOf(
            "password" to password.liveData.value,
            "msisdn" to loginName.liveData.value
        )
        // Drops credentials held for the onboarding check so they are not reused after leaving
        // onboarding.
        userCredentialValidation.pendingCredentials = null
        val navController = Navigation.findNavController(view)
        // Drops the view models scoped to the onboarding graph before switching graphs
        navController.getViewModelStoreOwner(R.id.onboarding).viewModelStore.clear()
        // The back stack is cleared and the main graph set before navigating, so back does not
        // lead into onboarding.
        navController.clearBackStack()
        navController.setGraph(R.navigation.nav_graph, null)
        navController.navigateTo(R.id.loginFragment, bundle)
    }

    fun onConnectPaypalClicked(view: View) = startPayPalAuthorization(view)

    fun startPayPalAuthorization(view: View) {
        // Tracking happens on every tap, before deciding whether an authorisation is actually
        // started.
        adjustTracker.trackEvent(
            AdjustEventToken.TAP_CONNECT_PAYPAL,
            listOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned"),
            null
        )
        payPalTracking.analytics.logEvent("tap_connect_paypal")
        // With a stored authorisation and a PayPal provider whose payer email is blank or missing,
        // only the session status is checked; every other case starts a new authorisation in the
        // background.
        if (!systemDataStore.payPalAuthorisation.value.isNullOrEmpty()) {
            val payPalProvider =
                paymentProviders[PaymentProvider.PaymentProviderType.PAYPAL] as? PaymentProvider.PayPalProvider
            // With an existing authorisation only a stored provider with a payer id starts a new authorisation
            if (payPalProvider?.payer?.emailAddress.isNullOrBlank()) {
                checkPaypalSessionStatus()
                return
            }
        }
        launch(OnboardingViewModelStartPayPalAuthorizationClosure(this, view))
    }

    fun createCustomer(v: View) {
        onboardingTracking.analytics.logEvent("tap_order_confirmation")
        val product = teaserProduct.value
        // Missing product data stops the order with an error message before any validation.
        if (product == null) {
            logging.AppLog.error("OnBoarding Checkout: Product is null")
            errorMessage.value = v.resources.getString(R.string.onboarding_checkout_get_products_failed)
        } else if (!validate(true)) {
            // Both boxes unchecked gives the combined reason and only terms unchecked gives
            // GTC_PRIVACY_POLICY; anything else, including failures in other fields, is reported
            // as REVOCATION.
            val reason = if (termsAccepted.value == false && withdrawalAccepted.value == false) {
                OrderFailReason.GTC_PRIVACY_POLICY_AND_REVOCATION
            } else if (termsAccepted.value == false) {
                OrderFailReason.GTC_PRIVACY_POLICY
            } else {
                OrderFailReason.REVOCATION
            }
            onboardingTracking.trackOrderFail(reason)
        } else {
            val discount = discountString.value
            // A missing zip or city is sent as an empty string, and a missing previous provider as
            // none.
            val zipCode = zip.value ?: ""
            val cityName = city.value ?: ""
            val previousProvider = mnpInConfiguration?.provider
            val parameters = mutableListOf(
                AdjustParameterName.CONTRACT_STATUS to "Unsigned",
                AdjustParameterName.POSTAL_CODE to zipCode,
                AdjustParameterName.LOCATION to cityName,
                AdjustParameterName.MNPIN_CHECKOUT to if (isMnpIn()) "True" else "False",
                AdjustParameterName.PREVIOUS_PROVIDER to (previousProvider?.name ?: "none")
            )
            // The promotion parameter is added only when a discount string exists.
            if (discount != null) {
                parameters.add(AdjustParameterName.PROMOTION to discount)
            }
            adjustTracker.trackEvent(AdjustEventToken.TAP_ORDER_CONFIRMATION, parameters, null)
            // One pair per discount: its type and the text of its first usp, or an empty string
            // when it has none.
            val discountTypes = discounts.value?.map { discountItem ->
                discountItem.type to (discountItem.usps.firstOrNull()?.text ?: "")
            }
            // The order is created in the background, and loading stays true while it runs.
            launch {
                CustomerCreation.doCreateCustomer(
                    this@OnboardingViewModel,
                    zipCode,
                    cityName,
                    product,
                    discount,
                    discountTypes,
                    v
                )
            }
        }
    }

    fun validate(credentialStep: Boolean): Boolean {
        // Field rules are checked first; credentialStep true additionally rejects a login name
        // equal to the password, while other steps pass false and skip that comparison.
        if (!validator.validate()) {
            return false
        }
        return !credentialStep || loginName.value != password.value
    }

    fun launch(block: suspend () -> Unit) {
        // Runs in viewModelScope, so the block is cancelled together with the view model.
        val job = viewModelScope.launch {
            block()
        }
        // The job is registered before its completion handler is attached; the handler removes it
        // when it finishes, fails or is cancelled, so pendingRequest turns false once every job
        // has ended.
        jobs.value = jobs.current() + job
        job.invokeOnCompletion {
            jobs.value = jobs.current() - job
        }
    }

    fun trackingParameters(): List<Pair<TrackingParameter, Int>> {
        // Flags are sent as 1 or 0, from isMnpIn() and esimSelected.
        return listOf(
            MnpInTrackingParameter to (if (isMnpIn()) 1 else 0),
            TrackingParameter("set_esim") to (if (esimSelected) 1 else 0)
        )
    }

    fun checkoutTrackingParameters(): List<Pair<TrackingParameter, Any>> {
        // Anything other than PayPal or SEPA, including no selection, is tracked as an empty
        // payment method.
        val paymentMethod = when (selectedPaymentProvider.value) {
            is PaymentProvider.PayPalProvider -> "paypal"
            is PaymentProvider.SepaProvider -> "sepa"
            else -> ""
        }
        return trackingParameters() + (TrackingParameter("payment_method") to paymentMethod)
    }

    fun navigateNext(view: View, destinationId: Int?, directions: NavDirections?) {
        KeyboardUtils.hideKeyboard(view)
        // Navigates only when the fields pass validation without the credential comparison;
        // destinationId takes precedence over directions, and with neither set nothing happens.
        if (validate(false)) {
            if (destinationId != null) {
                view.navigateWithOptions(destinationId)
            } else if (directions != null) {
                view.navigateToDirections(directions)
            }
        }
    }

    fun selectPaymentProvider(provider: PaymentProvider, select: Boolean) = addPaymentProvider(provider, select)

    fun navigateTo(view: View, destinationId: Int? = null, actionDirections: NavDirections? = null) {
        // Same choice as navigateNext, but without hiding the keyboard or validating.
        if (destinationId != null) view.navigateWithOptions(destinationId)
        else if (actionDirections != null) view.navigateToDirections(actionDirections)
    }

    fun removePayPalProvider() {
        val payPalType = PaymentProvider.PaymentProviderType.PAYPAL
        // Clears the selection only if it was PayPal, so a selected SEPA provider stays selected.
        paymentProviders.remove(payPalType)
        if (selectedPaymentProvider.value?.type == payPalType) {
            selectedPaymentProvider.value = null
        }
    }

    fun prefillLoginName() {
        // Copies the email into the login name only when none has been entered yet.
        if (loginName.liveData.value.isNullOrBlank()) {
            loginName.liveData.value = emailAddress.liveData.value
        }
    }

    fun updateMnpInConfiguration(configuration: MnpInConfiguration?) {
        // Writes both the field and SavedStateHandle so the value in memory matches the one
        // restored on recreation.
        mnpInConfiguration = configuration
        savedStateHandle.set(MNP_IN_PROVIDER, configuration)
    }

    fun isNameEditable(paymentProvider: PaymentProvider?, authorizedByMnp: Boolean?, legiRequired: Boolean?): Boolean {
        // Names are locked only for a PayPal provider with a payer when neither flag is true:
        // PayPal with a payer and both flags false gives false, the same with authorizedByMnp true
        // gives true, and SEPA or no provider always gives true.
        if (paymentProvider is PaymentProvider.PayPalProvider && paymentProvider.payer.isNotNull()) {
            if (authorizedByMnp != true && legiRequired != true) {
                return false
            }
        }
        return true
    }

    fun openProductUrl(v: View) {
        // Returns silently when there is no product or no information sheet URL; the external link
        // is tracked only after opening.
        val url = teaserProduct.value?.informationSheetUrl ?: return
        externalUrls.openUri(v.context, Uri.parse(url), true)
        globalTracking.trackExternalLink()
    }

    fun openEsimInformation(v: View) {
        val esimUrl = teaserProduct.value?.esimDownloadUrl
        if (esimUrl != null) {
            externalUrls.openUri(v.context, Uri.parse(esimUrl), true)
            globalTracking.trackExternalLink()
        }
    }

    fun submitPersonalData(view: View) {
        if (validate(false)) {
            // Any salutation other than 0 is tracked as female; age is counted in whole years from
            // the birthday to now.
            val gender = if (salutation.value == 0) Gender.MALE else Gender.FEMALE
            val age = ChronoUnit.YEARS.between(birthday.value?.date, LocalDateTime.now())
            onboardingTracking.trackPersonalData(gender, age, zip.value, city.value)
        } else {
            // Invalid input is tracked with every value null, followed by a failure event.
            onboardingTracking.trackPersonalData(null, null, null, null)
            onboardingTracking.analytics.logEvent("submit_personal_data_fail")
        }
        // Validation runs again before the address check is started in the background.
        if (validate(false)) {
            launch {
                AddressValidation.validateAddress(this@OnboardingViewModel, view)
            }
        }
    }

    fun currentStepString(step: Int): LiveData<String> {
        // The mapped legiRequired value is not used, so the text is the same for every value; it
        // is emitted whenever legiRequired emits.
        return legiRequired.map {
            resources.getString(R.string.onboarding_current_step, step)
        }
    }

    fun addressSubtitle(): LiveData<CharSequence?> {
        // Null for any provider other than PayPal; for PayPal without isMnpIn() or esimSelected, a
        // known payer gets the locked-name text with fullName and an unknown one the where-to-send
        // text; with either flag set, the general address subtitle.
        return selectedPaymentProvider.map { paymentProvider ->
            if (paymentProvider !is PaymentProvider.PayPalProvider) {
                null
            } else if (!isMnpIn() && !esimSelected) {
                if (paymentProvider.payer.isNotNull()) {
                    resources.getString(R.string.onboarding_data_subtitle_name_edit_prohibited, fullName.value)
                } else {
                    resources.getText(R.string.onboarding_where_to_send_sim_card)
                }
            } else {
                resources.getText(R.string.onboarding_address_subtitle)
            }
        }
    }

    fun isMnpIn(): Boolean {
        return mnpInConfiguration != null
    }

    fun nameEditingEnabled(): LiveData<Boolean> {
        // Re-evaluated only when the selected provider changes; isMnpIn() and esimSelected are
        // read at that moment, so changing them alone emits nothing.
        return selectedPaymentProvider.map {
            isNameEditable(selectedPaymentProvider.value, isMnpIn(), esimSelected)
        }
    }

    private companion object {
        /**
         * Keys into SavedStateHandle; renaming one means a value saved under the old key is no
         * longer restored.
         */
        private const val PASSWORD = "password"
        private const val ESIM_SELECTED = "esimSelected"
        private const val MNP_IN_PROVIDER = "mnpInConfiguration"
        private const val SALUTATION = "salutation"
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val ADDRESS_EMAIL = "emailAddress"
        private const val LOGIN_NAME = "loginName"
        private const val CREDENTIAL_RULES_TYPE = "credentialRulesType"
        private const val TERMS_ACCEPTED = "termsAccepted"
        private const val WITHDRAWAL_ACCEPTED = "withdrawalAccepted"
        private const val STREET = "street"
        private const val HOUSE_NUMBER = "houseNum"
        private const val ZIP = "zip"
        private const val CITY = "city"
        private const val BIRTHDAY = "birthday"
        private const val ESIM_PREREQUISITE = "esim prerequisite accepted"
        private const val SELECTED_PAYMENT_PROVIDER = "selectedPaymentProvider"
    }
}
