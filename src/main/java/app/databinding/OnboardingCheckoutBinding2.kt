/*
 * Binds the onboarding checkout screen to an OnboardingViewModel and an
 * OnboardingCheckoutViewModel. It shows the account, address, tariff, price, number-porting and
 * coupon details and two acceptance switches, and it forwards clicks to navigation or to view
 * model actions. The setters and observed LiveData changes set bits in mDirtyFlags and request a
 * rebind. executeBindings then reads only the values whose bits are set and pushes them into the
 * views. Bit 24 forces a full rebind, bit 23 stands for viewModel, bit 22 for checkoutViewModel,
 * and bits 0–21 each stand for one observed LiveData. Switch toggles flow back through inverse
 * listeners into viewModel LiveData, which marks their bits again.
 */
package app.databinding

import android.text.Spannable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import adapters.CompoundButtonAdapters
import adapters.TextBindingAdapter
import callback.ClickCallback
import callback.SwitchCallback
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.Discount
import de.talvovio.fraenk.features.onboarding.LocalDateContainer
import de.talvovio.fraenk.features.onboarding.MnpInConfiguration
import de.talvovio.fraenk.features.onboarding.OnboardingCheckoutViewModel
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.widgets.IconButton
import validation.CouponValidationState
import formatting.DateFormatting
import spannable.SpannableFactory
import navargs.FootnoteArgs
import adapters.ViewBindingAdapters
import visibility.VisibilityConverter

/**
 * Each index into bindings is a slot filled by mapBindings. Slots 0–30 are views driven by this
 * binding, and slot 31 is the content layout. The order of the casts must match the parent
 * constructor's parameter order, or a view lands in the wrong property or the cast fails.
 */
class OnboardingCheckoutBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : OnboardingCheckoutBinding(
    bindingComponent,
    view,
    bindings[28] as SwitchCompat,
    bindings[29] as SwitchCompat,
    bindings[5] as TextView,
    bindings[25] as TextView,
    bindings[6] as TextView,
    bindings[11] as TextView,
    bindings[23] as TextView,
    bindings[31] as ConstraintLayout,
    bindings[30] as IconButton,
    bindings[7] as ImageView,
    bindings[24] as TextView,
    bindings[8] as RecyclerView,
    bindings[4] as TextView,
    bindings[18] as TextView,
    bindings[0] as NestedScrollView,
    bindings[14] as TextView,
    bindings[17] as View,
    bindings[15] as TextView,
    bindings[13] as TextView,
    bindings[16] as TextView,
    bindings[21] as TextView,
    bindings[20] as TextView,
    bindings[19] as TextView,
    bindings[12] as TextView,
    bindings[9] as TextView,
    bindings[10] as ImageView,
    bindings[1] as TextView,
    bindings[22] as TextView,
    bindings[3] as TextView,
    bindings[2] as TextView,
    bindings[26] as View,
    bindings[27] as TextView
), ClickCallback.ClickHandler, SwitchCallback.SwitchCallbackHandler {

    /**
     * Maps the inflated view tree into 48 slots. Views listed in viewIds fill slots 31–47 even
     * though nothing here binds them.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 48, null, viewIds)
    )

    // listeners
    private val mviewModelTermsAcceptedAndroidxDatabindingInverseBindingListener: InverseBindingListener =
        object : InverseBindingListener {
            // Runs when the user toggles acceptTermsSwitch. It writes the new checked state into
            // viewModel.termsAccepted.text. Any null along that chain makes the toggle stay only
            // in the view. The write then comes back through onFieldChange as bit 1 and re-applies
            // the same checked value.
            override fun onChange() {
                val checked = acceptTermsSwitch.isChecked
                val viewModel = viewModel
                if ((viewModel != null)) {
                    val viewModelTermsAccepted = viewModel.termsAccepted
                    if ((viewModelTermsAccepted != null)) {
                        val viewModelTermsAcceptedLiveValue = viewModelTermsAccepted.text
                        if (viewModelTermsAcceptedLiveValue != null) {
                            viewModelTermsAcceptedLiveValue.value = checked
                        }
                    }
                }
            }
        }
    private val mviewModelWithdrawalAcceptedAndroidxDatabindingInverseBindingListener: InverseBindingListener =
        object : InverseBindingListener {
            // Mirror of the terms listener for acceptWithdrawalSwitch. It writes into
            // viewModel.withdrawalAccepted.text, whose change later marks bit 16.
            override fun onChange() {
                val checked = acceptWithdrawalSwitch.isChecked
                val viewModel = viewModel
                if ((viewModel != null)) {
                    val viewModelWithdrawalAccepted = viewModel.withdrawalAccepted
                    if ((viewModelWithdrawalAccepted != null)) {
                        val viewModelWithdrawalAcceptedLiveValue = viewModelWithdrawalAccepted.text
                        if (viewModelWithdrawalAcceptedLiveValue != null) {
                            viewModelWithdrawalAcceptedLiveValue.value = checked
                        }
                    }
                }
            }
        }
    // variables
    private var mDirtyFlags: Long = -1L
    /**
     * The number given to each ClickCallback is the case that onClick switches on. The handlers
     * are attached to their buttons only during a full rebind.
     */
    private val mCallback6: ClickCallback
    private val mCallback4: ClickCallback
    /**
     * This binding is the handler of sCallback12, which is attached as the link click listener of
     * vviHintText; onLinkClicked is its handler method.
     */
    private val sCallback12: SwitchCallback
    private val mCallback2: ClickCallback
    private val mCallback3: ClickCallback
    private val mCallback1: ClickCallback

    /**
     * Clears the tags of the bound views so they carry no layout tag strings after mapping. The
     * root view is then tagged with this binding.
     */
    init {
        acceptTermsSwitch.tag = null
        acceptWithdrawalSwitch.tag = null
        couponHint.tag = null
        birthdayText.tag = null
        couponButton.tag = null
        couponEditButton.tag = null
        cityText.tag = null
        orderButton.tag = null
        discountIcon.tag = null
        emailText.tag = null
        discountUspList.tag = null
        legalInfoText.tag = null
        loginNameText.tag = null
        scrollView.tag = null
        mnpDescriptionText.tag = null
        mnpDivider.tag = null
        mnpTitle.tag = null
        mnpLabel.tag = null
        msisdnText.tag = null
        fullNameText.tag = null
        paymentInformationDetailText.tag = null
        paymentInformationTitleText.tag = null
        productInfoLink.tag = null
        priceText.tag = null
        footnotesButton.tag = null
        stepTitleText.tag = null
        streetText.tag = null
        tariffSubtitle.tag = null
        termsText.tag = null
        vviHintDivider.tag = null
        vviHintText.tag = null
        view.setTag(R.id.dataBinding, this)
        this.mCallback6 = ClickCallback(this, 6)
        this.mCallback4 = ClickCallback(this, 4)
        this.sCallback12 = SwitchCallback(this)
        this.mCallback2 = ClickCallback(this, 2)
        this.mCallback3 = ClickCallback(this, 3)
        this.mCallback1 = ClickCallback(this, 1)
        // Setting only bit 24 requests a full first pass. Every mask tested in executeBindings
        // includes bit 24, so every value is read and every view and listener is set once.
        synchronized(this) {
            this.mDirtyFlags = 0x1000000L
        }
        this.requestRebind()
    }

    /**
     * Cases 1 and 3 both open the coupon code dialog, from couponButton and couponEditButton.
     * Every case does nothing while viewModel is null.
     */
    override fun onClick(callbackArg_i: Int, view: View) {
        when (callbackArg_i) {
            1 -> {
                val viewModel = viewModel
                if ((viewModel != null)) {
                    view.navigateWithOptions(R.id.couponCodeDialog)
                }
            }
            // Tracks the event first, then builds the footnote list from the teaser product's
            // footnotes followed by every discount's footnotes, flattened.
            2 -> {
                val viewModel = viewModel
                if ((viewModel != null)) {
                    viewModel.onboardingTracking.eventTracker.trackEvent("order_overview")
                    val onboardingViewModelTeaserProduct: Product? = viewModel.teaserProduct.value
                    val onboardingViewModelDiscounts: List<Discount>? = viewModel.discounts.value
                    // For example, a product with footnotes [a] and discounts with [b] and [c, d]
                    // gives [a, b, c, d]. If there is no teaser product, the array is null even
                    // when discounts exist. If discounts is null, only the product's footnotes
                    // remain.
                    val footnotes = onboardingViewModelTeaserProduct?.footnotes
                        ?.plus((onboardingViewModelDiscounts?.map { it.footnotes } ?: emptyList()).flatten())
                        ?.toTypedArray()
                    view.navigateWithOptions(
                        R.id.footnoteFragment,
                        FootnoteArgs(footnotes).toBundle()
                    )
                }
            }
            3 -> {
                val viewModel = viewModel
                if ((viewModel != null)) {
                    view.navigateWithOptions(R.id.couponCodeDialog)
                }
            }
            // Cases 4 and 6 hand the clicked view to the view model, which opens the product URL
            // or creates the customer.
            4 -> {
                val viewModel = viewModel
                if ((viewModel != null)) {
                    viewModel.openProductUrl(view)
                }
            }
            6 -> {
                val viewModel = viewModel
                if ((viewModel != null)) {
                    viewModel.createCustomer(view)
                }
            }
        }
    }

    /**
     * Computes every value first and applies them to views afterwards. Both phases test the same
     * dirty masks, so a view is touched only when one of its inputs changed or a full rebind was
     * requested.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Takes the pending bits and clears them under the lock. A change that arrives while this
        // pass runs sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        // Reads the two view models once into locals so that the whole pass uses the same
        // instances even if a setter runs concurrently.
        val checkoutViewModel = checkoutViewModel
        val viewModel = viewModel
        var showVviHint = false
        var isLoading = false

        // Bits 8 and 18 are the checkoutViewModel LiveData and bit 22 is checkoutViewModel itself.
        // For example, a change of isLoading alone sets bit 18, which passes 0x1440000 but not
        // 0x1400100, so showVviHint keeps its default of false and is not applied.
        if ((dirtyFlags and 0x1440100L) != 0L) {
            if ((dirtyFlags and 0x1400100L) != 0L) {
                val checkoutViewModelShowVviHint = checkoutViewModel?.showVviHint
                // Registering the LiveData under local id 8 makes its future changes arrive in
                // onFieldChange as bit 8. Passing null when there is no checkoutViewModel drops
                // the previous registration.
                this.updateLiveDataRegistration(8, checkoutViewModelShowVviHint)
                // safeUnbox turns a null value into false, so a missing or unset LiveData hides
                // the hint.
                showVviHint = ViewDataBinding.safeUnbox(checkoutViewModelShowVviHint?.value)
            }
            if ((dirtyFlags and 0x1440000L) != 0L) {
                val checkoutViewModelIsLoading = checkoutViewModel?.isLoading
                this.updateLiveDataRegistration(18, checkoutViewModelIsLoading)
                isLoading = ViewDataBinding.safeUnbox(checkoutViewModelIsLoading?.value)
            }
        }

        var price: String? = null
        var paymentInformationDetail: String? = null
        var loginName: String? = null
        var msisdn: String? = null
        var paymentInformationTitle: String? = null
        var legalInfo: String? = null
        var termsValidationState: CouponValidationState<*>? = null
        var hasMnpIn = false
        var birthday: LocalDateContainer? = null
        var orderButtonText: String? = null
        var paymentStepHidden = false
        var orderButtonEnabled = false
        var street: String? = null
        var cityWithZip: String? = null
        var tariffSubtitleDrawable = 0
        var termsValidity: Boolean? = null
        var emailAddress: String? = null
        var mnpDescription: Spannable? = null
        var withdrawalValidationState: CouponValidationState<*>? = null
        var withdrawalAccepted = false
        var termsAccepted = false
        var discountUsps: List<*>? = null
        var fullName: String? = null
        var withdrawalValidity: Boolean? = null
        var paymentStepVisible = false
        var pendingRequest = false
        var hasDiscountUsps = false
        var stepTitle: String? = null
        var hasDiscounts = false
        var tariffSubtitleRes = 0

        // The mask 0x1bbfeff covers every viewModel-related bit (0–7, 9–17, 19–21 and 23) plus the
        // full-rebind bit. It leaves out 8, 18 and 22, which belong to checkoutViewModel.
        if ((dirtyFlags and 0x1bbfeffL) != 0L) {
            // These values are read without registering any LiveData. Birthday, porting
            // configuration and eSIM choice are therefore refreshed only when viewModel is set
            // again or all bindings are invalidated.
            if ((dirtyFlags and 0x1800000L) != 0L) {
                var viewModelBirthday = null as fields.FieldState<LocalDateContainer>?
                var mnpInConfiguration: MnpInConfiguration? = null
                if (viewModel != null) {
                    viewModelBirthday = viewModel.birthday
                    mnpInConfiguration = viewModel.mnpInConfiguration
                    val esimSelected = viewModel.esimSelected
                    // With an eSIM selected, the subtitle uses the eSIM string and shows ic_new at
                    // its end. Otherwise the drawable id 0 removes any end icon.
                    tariffSubtitleRes = if (esimSelected) R.string.onboarding_checkout_tarif_subtitle_esim
                    else R.string.onboarding_checkout_tarif_subtitle
                    tariffSubtitleDrawable = if (esimSelected) R.drawable.ic_new else 0
                    hasMnpIn = viewModel.isMnpIn()
                }
                birthday = viewModelBirthday?.value
                var provider: Provider? = null
                if (mnpInConfiguration != null) {
                    provider = mnpInConfiguration.provider
                    // Splits the number after its fourth character for display. For example,
                    // "01761234567" becomes "0176 - 1234567", while a number of up to four
                    // characters such as "0176" is shown unchanged.
                    if (mnpInConfiguration.msisdn.length <= 4) {
                        msisdn = mnpInConfiguration.msisdn
                    } else {
                        val msisdnStart = mnpInConfiguration.msisdn.substring(0, 4)
                        val msisdnRest = mnpInConfiguration.msisdn.substring(4)
                        msisdn = "$msisdnStart - $msisdnRest"
                    }
                }
                val providerName: String? = provider?.name
                // Built even when there is no porting configuration, with a null provider name.
                // The description is only made visible when hasMnpIn is true.
                mnpDescription = SpannableFactory.create(
                    root.context,
                    R.string.onboarding_checkout_mnp_description,
                    providerName
                )
            }
            // Each of the following blocks re-registers one LiveData under the local id that
            // matches its dirty bit. For example, paymentInformationTitle is id 0 and bit 0x1.
            if ((dirtyFlags and 0x1800001L) != 0L) {
                val viewModelPaymentInformationTitle = viewModel?.paymentInformationTitle
                this.updateLiveDataRegistration(0, viewModelPaymentInformationTitle)
                paymentInformationTitle = viewModelPaymentInformationTitle?.value as String?
            }
            if ((dirtyFlags and 0x1800008L) != 0L) {
                val viewModelLegalInfoString = viewModel?.legalInfoString
                this.updateLiveDataRegistration(3, viewModelLegalInfoString)
                legalInfo = viewModelLegalInfoString?.value as String?
            }
            // An empty list hides the USP list; a non-empty list shows it and feeds its items to
            // the RecyclerView.
            if ((dirtyFlags and 0x1800010L) != 0L) {
                val viewModelDiscountUsps = viewModel?.discountUsps
                this.updateLiveDataRegistration(4, viewModelDiscountUsps)
                discountUsps = viewModelDiscountUsps?.value as List<*>?
                hasDiscountUsps = !(discountUsps?.isEmpty() ?: false)
            }
            if ((dirtyFlags and 0x1800004L) != 0L) {
                val viewModelLoginNameLiveValue = viewModel?.loginName?.text
                this.updateLiveDataRegistration(2, viewModelLoginNameLiveValue)
                loginName = viewModelLoginNameLiveValue?.value as String?
            }
            // The discount icon shows only for a non-empty list. A null LiveData value or an empty
            // list both hide it.
            if ((dirtyFlags and 0x1800020L) != 0L) {
                val viewModelDiscounts = viewModel?.discounts
                this.updateLiveDataRegistration(5, viewModelDiscounts)
                val discounts = viewModelDiscounts?.value as List<*>?
                hasDiscounts = !(discounts?.isEmpty() ?: true)
            }
            // The step title comes from currentStepString(7) and is observed as local id 7.
            if ((dirtyFlags and 0x1800080L) != 0L) {
                val viewModelStepTitle = viewModel?.currentStepString(7)
                this.updateLiveDataRegistration(7, viewModelStepTitle)
                stepTitle = viewModelStepTitle?.value as String?
            }
            if ((dirtyFlags and 0x1800400L) != 0L) {
                val viewModelPriceString = viewModel?.priceString
                this.updateLiveDataRegistration(10, viewModelPriceString)
                price = viewModelPriceString?.value as String?
            }
            if ((dirtyFlags and 0x1800800L) != 0L) {
                val viewModelPaymentInformationDetail = viewModel?.paymentInformationDetail
                this.updateLiveDataRegistration(11, viewModelPaymentInformationDetail)
                paymentInformationDetail = viewModelPaymentInformationDetail?.value as String?
            }
            // The termsAccepted field feeds three LiveData, namely checked text, focus request and
            // validation state, on ids 1, 9 and 21. Each sub-block reads only its own bit so that
            // one change does not re-apply the other two.
            if ((dirtyFlags and 0x1a00202L) != 0L) {
                val viewModelTermsAccepted = viewModel?.termsAccepted
                if ((dirtyFlags and 0x1800002L) != 0L) {
                    val viewModelTermsAcceptedLiveValue = viewModelTermsAccepted?.text
                    this.updateLiveDataRegistration(1, viewModelTermsAcceptedLiveValue)
                    termsAccepted = ViewDataBinding.safeUnbox(viewModelTermsAcceptedLiveValue?.value as Boolean?)
                }
                if ((dirtyFlags and 0x1800200L) != 0L) {
                    val viewModelTermsAcceptedValidity = viewModelTermsAccepted?.focusRequested
                    this.updateLiveDataRegistration(9, viewModelTermsAcceptedValidity)
                    termsValidity = viewModelTermsAcceptedValidity?.value as Boolean?
                }
                if ((dirtyFlags and 0x1a00000L) != 0L) {
                    val viewModelTermsAcceptedValidationState = viewModelTermsAccepted?.validationState
                    this.updateLiveDataRegistration(21, viewModelTermsAcceptedValidationState)
                    termsValidationState = viewModelTermsAcceptedValidationState?.value as CouponValidationState<*>?
                }
            }
            // validCodePresent drives the coupon area. When it is true, the edit button shows and
            // the hint and add button hide. A null value counts as false and gives the opposite.
            if ((dirtyFlags and 0x1801000L) != 0L) {
                val viewModelPaymentStepVisible = viewModel?.validCodePresent
                this.updateLiveDataRegistration(12, viewModelPaymentStepVisible)
                paymentStepVisible = ViewDataBinding.safeUnbox(viewModelPaymentStepVisible?.value as Boolean?)
                paymentStepHidden = ViewDataBinding.safeUnbox(!paymentStepVisible)
            }
            // While a request is pending, the order button is disabled and its label is emptied,
            // so setLoading can show progress in its place. Otherwise it shows the order text and
            // is enabled.
            val pendingRequestFlags = dirtyFlags and 0x1802000L
            if (pendingRequestFlags != 0L) {
                val viewModelPendingRequest = viewModel?.pendingRequest
                this.updateLiveDataRegistration(13, viewModelPendingRequest)
                pendingRequest = ViewDataBinding.safeUnbox(viewModelPendingRequest?.value as Boolean?)
                if (pendingRequestFlags != 0L) {
                    dirtyFlags = dirtyFlags or if (pendingRequest) 0x4000000L else 0x2000000L
                }
                val notPendingRequest = !pendingRequest
                orderButtonText = if (pendingRequest) ""
                else orderButton.resources.getString(R.string.onboarding_checkout_order_button_text)
                orderButtonEnabled = ViewDataBinding.safeUnbox(notPendingRequest)
            }
            if ((dirtyFlags and 0x1804000L) != 0L) {
                val viewModelStreetWithHouseNumber = viewModel?.streetWithHouseNumber
                this.updateLiveDataRegistration(14, viewModelStreetWithHouseNumber)
                street = viewModelStreetWithHouseNumber?.value as String?
            }
            if ((dirtyFlags and 0x1808000L) != 0L) {
                val viewModelEmailAddressLiveValue = viewModel?.emailAddress?.text
                this.updateLiveDataRegistration(15, viewModelEmailAddressLiveValue)
                emailAddress = viewModelEmailAddressLiveValue?.value as String?
            }
            if ((dirtyFlags and 0x1880000L) != 0L) {
                val viewModelCityWithZip = viewModel?.cityWithZip
                this.updateLiveDataRegistration(19, viewModelCityWithZip)
                cityWithZip = viewModelCityWithZip?.value as String?
            }
            if ((dirtyFlags and 0x1900000L) != 0L) {
                val viewModelFullName = viewModel?.fullName
                this.updateLiveDataRegistration(20, viewModelFullName)
                fullName = viewModelFullName?.value as String?
            }
            // The withdrawal field uses ids 6 (focus request), 16 (checked) and 17 (validation
            // state), and mirrors the terms block.
            if ((dirtyFlags and 0x1830040L) != 0L) {
                val viewModelWithdrawalAccepted = viewModel?.withdrawalAccepted
                if ((dirtyFlags and 0x1800040L) != 0L) {
                    val viewModelWithdrawalAcceptedValidity = viewModelWithdrawalAccepted?.focusRequested
                    this.updateLiveDataRegistration(6, viewModelWithdrawalAcceptedValidity)
                    withdrawalValidity = viewModelWithdrawalAcceptedValidity?.value as Boolean?
                }
                if ((dirtyFlags and 0x1810000L) != 0L) {
                    val viewModelWithdrawalAcceptedLiveValue = viewModelWithdrawalAccepted?.text
                    this.updateLiveDataRegistration(16, viewModelWithdrawalAcceptedLiveValue)
                    withdrawalAccepted = ViewDataBinding.safeUnbox(viewModelWithdrawalAcceptedLiveValue?.value as Boolean?)
                }
                if ((dirtyFlags and 0x1820000L) != 0L) {
                    val viewModelWithdrawalAcceptedValidationState = viewModelWithdrawalAccepted?.validationState
                    this.updateLiveDataRegistration(17, viewModelWithdrawalAcceptedValidationState)
                    withdrawalValidationState =
                        viewModelWithdrawalAcceptedValidationState?.value as CouponValidationState<*>?
                }
            }
        }

        // The apply phase starts here. Each view is written under the same mask that produced its
        // value, so a value still at its default is never applied.
        if ((dirtyFlags and 0x1800002L) != 0L) {
            CompoundButtonAdapters.setChecked(this.acceptTermsSwitch, termsAccepted)
        }
        if ((dirtyFlags and 0x1800200L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.acceptTermsSwitch, termsValidity)
        }
        if ((dirtyFlags and 0x1a00000L) != 0L) {
            DataBindingAdapters.setSwitchState(this.acceptTermsSwitch, termsValidationState)
        }
        // Listeners, click handlers and the link handler are attached only on a full rebind, that
        // is after construction or invalidateAll. Ordinary value changes do not re-attach them.
        if ((dirtyFlags and 0x1000000L) != 0L) {
            CompoundButtonAdapters.setCheckedListener(this.acceptTermsSwitch, this.mviewModelTermsAcceptedAndroidxDatabindingInverseBindingListener)
            CompoundButtonAdapters.setCheckedListener(this.acceptWithdrawalSwitch, this.mviewModelWithdrawalAcceptedAndroidxDatabindingInverseBindingListener)
            this.couponButton.setOnClickListener(this.mCallback1)
            this.couponEditButton.setOnClickListener(this.mCallback3)
            this.orderButton.setOnClickListener(this.mCallback6)
            this.productInfoLink.setOnClickListener(this.mCallback4)
            this.footnotesButton.setOnClickListener(this.mCallback2)
            DataBindingAdapters.refreshMarkedText(this.termsText)
            DataBindingAdapters.setLinkClickListener(this.vviHintText, this.sCallback12)
        }
        if ((dirtyFlags and 0x1810000L) != 0L) {
            CompoundButtonAdapters.setChecked(this.acceptWithdrawalSwitch, withdrawalAccepted)
        }
        if ((dirtyFlags and 0x1800040L) != 0L) {
            DataBindingAdapters.setFocusRequested(this.acceptWithdrawalSwitch, withdrawalValidity)
        }
        if ((dirtyFlags and 0x1820000L) != 0L) {
            DataBindingAdapters.setSwitchState(this.acceptWithdrawalSwitch, withdrawalValidationState)
        }
        // couponHint and couponButton show together and couponEditButton shows in the opposite
        // case, so exactly one of the two coupon buttons is visible.
        if ((dirtyFlags and 0x1801000L) != 0L) {
            ViewBindingAdapters.setVisible(paymentStepHidden, this.couponHint)
            ViewBindingAdapters.setVisible(paymentStepHidden, this.couponButton)
            ViewBindingAdapters.setVisible(paymentStepVisible, this.couponEditButton)
        }
        // Bit 23 or 24 only. The porting title, label, number, divider and description all follow
        // hasMnpIn together.
        if ((dirtyFlags and 0x1800000L) != 0L) {
            val birthdayDate = birthday?.date
            // With no birthday field or no date, the text is cleared to null rather than kept.
            this.birthdayText.text = birthdayDate?.format(DateFormatting.dateFormatter)
            TextBindingAdapter.setText(this.mnpDescriptionText, mnpDescription)
            ViewBindingAdapters.setVisible(hasMnpIn, this.mnpDescriptionText)
            this.mnpDivider.visibility = VisibilityConverter.toVisibility(hasMnpIn)
            ViewBindingAdapters.setVisible(hasMnpIn, this.mnpTitle)
            ViewBindingAdapters.setVisible(hasMnpIn, this.mnpLabel)
            TextBindingAdapter.setText(this.msisdnText, msisdn)
            ViewBindingAdapters.setVisible(hasMnpIn, this.msisdnText)
            // The drawable goes in the end position with no start, top or bottom icons. An id of 0
            // clears it.
            this.tariffSubtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, tariffSubtitleDrawable, 0)
            this.tariffSubtitle.setText(tariffSubtitleRes)
        }
        if ((dirtyFlags and 0x1880000L) != 0L) {
            TextBindingAdapter.setText(this.cityText, cityWithZip)
        }
        // Enabled state, label and loading state are applied together, so the button never shows
        // the order text while loading.
        if ((dirtyFlags and 0x1802000L) != 0L) {
            this.orderButton.isEnabled = orderButtonEnabled
            TextBindingAdapter.setText(this.orderButton, orderButtonText)
            DataBindingAdapters.setLoading(this.orderButton, pendingRequest)
        }
        if ((dirtyFlags and 0x1800020L) != 0L) {
            this.discountIcon.visibility = VisibilityConverter.toVisibility(hasDiscounts)
        }
        if ((dirtyFlags and 0x1808000L) != 0L) {
            TextBindingAdapter.setText(this.emailText, emailAddress)
        }
        if ((dirtyFlags and 0x1800010L) != 0L) {
            this.discountUspList.visibility = VisibilityConverter.toVisibility(hasDiscountUsps)
            DataBindingAdapters.setRecyclerItems(this.discountUspList, discountUsps, R.layout.list_item_discount_usp, null)
        }
        if ((dirtyFlags and 0x1800008L) != 0L) {
            TextBindingAdapter.setText(this.legalInfoText, legalInfo)
        }
        if ((dirtyFlags and 0x1800004L) != 0L) {
            TextBindingAdapter.setText(this.loginNameText, loginName)
        }
        if ((dirtyFlags and 0x1900000L) != 0L) {
            TextBindingAdapter.setText(this.fullNameText, fullName)
        }
        if ((dirtyFlags and 0x1800800L) != 0L) {
            TextBindingAdapter.setText(this.paymentInformationDetailText, paymentInformationDetail)
        }
        if ((dirtyFlags and 0x1800001L) != 0L) {
            TextBindingAdapter.setText(this.paymentInformationTitleText, paymentInformationTitle)
        }
        if ((dirtyFlags and 0x1800400L) != 0L) {
            TextBindingAdapter.setText(this.priceText, price)
        }
        if ((dirtyFlags and 0x1800080L) != 0L) {
            TextBindingAdapter.setText(this.stepTitleText, stepTitle)
        }
        if ((dirtyFlags and 0x1804000L) != 0L) {
            TextBindingAdapter.setText(this.streetText, street)
        }
        // Divider and hint text share showVviHint, so they appear and hide as a pair.
        if ((dirtyFlags and 0x1400100L) != 0L) {
            this.vviHintDivider.visibility = VisibilityConverter.toVisibility(showVviHint)
            ViewBindingAdapters.setVisible(showVviHint, this.vviHintText)
        }
        if ((dirtyFlags and 0x1440000L) != 0L) {
            DataBindingAdapters.setRotateIcon(this.vviHintText, isLoading)
        }
    }

    /**
     * True when any bit is still set, including bits queued during a running pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Replaces all pending bits with the full-rebind bit. Every mask includes bit 24, so this
     * refreshes all values and re-attaches every listener.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 0x1000000L
        }
        this.requestRebind()
    }

    // each observed field owns the dirty bit at the position of its local field id
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Local ids 0–21 are the LiveData registered in executeBindings. Any other id is ignored
        // and reported as not handled.
        when (localFieldId) {
            in 0..21 -> {
                // Only a change reported with field id 0, meaning the whole observed object, marks
                // the bit. For example, a change on local id 13 (pendingRequest) sets 1 shl 13,
                // which equals 0x2000.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.mDirtyFlags = this.mDirtyFlags or (1L shl localFieldId)
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    /**
     * Marks bit 22, so the next pass re-reads and re-registers showVviHint and isLoading under the
     * new instance.
     */
    override fun setCheckoutViewModel(checkoutViewModel: OnboardingCheckoutViewModel?) {
        this.checkoutViewModel = checkoutViewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x400000L
        }
        this.notifyPropertyChanged(2)
        this.requestRebind()
    }

    /**
     * Marks bit 23. Every viewModel block includes that bit, so all viewModel values, including
     * the unobserved birthday and porting data, are re-read.
     */
    override fun setViewModel(viewModel: OnboardingViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x800000L
        }
        this.notifyPropertyChanged(9)
        this.requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    /**
     * Does nothing while checkoutViewModel is null. Otherwise it passes the root view's context to
     * showVVI.
     */
    override fun onLinkClicked() {
        checkoutViewModel?.showVVI(root.context)
    }

    companion object {
        // views that carry an id but have no binding expressions
        private val viewIds: SparseIntArray = SparseIntArray()

        /**
         * Slots 31–47 follow the 31 bound slots in the 48-entry array that mapBindings fills.
         */
        init {
            viewIds.put(R.id.onboarding_checkout_content, 31)
            viewIds.put(R.id.onboarding_checkout_explanation, 32)
            viewIds.put(R.id.onboarding_checkout_title_divider, 33)
            viewIds.put(R.id.onboarding_checkout_tariff_divider, 34)
            viewIds.put(R.id.onboarding_checkout_account_title, 35)
            viewIds.put(R.id.onboarding_checkout_login_name_title, 36)
            viewIds.put(R.id.onboarding_checkout_account_divider, 37)
            viewIds.put(R.id.onboarding_checkout_user_info_title, 38)
            viewIds.put(R.id.onboarding_checkout_name_title, 39)
            viewIds.put(R.id.onboarding_checkout_street_title, 40)
            viewIds.put(R.id.onboarding_checkout_city_title, 41)
            viewIds.put(R.id.onboarding_checkout_email_address_title, 42)
            viewIds.put(R.id.onboarding_checkout_birthday_title, 43)
            viewIds.put(R.id.onboarding_checkout_agb_divider, 44)
            viewIds.put(R.id.onboarding_checkout_accept_terms_text, 45)
            viewIds.put(R.id.onboarding_checkout_accept_withdrawal, 46)
            viewIds.put(R.id.onboarding_checkout_error, 47)
        }
    }
}
