/*
 * Binds the onboarding product-information screen to an OnboardingProductInformationViewModel and
 * an OnboardingViewModel. It keeps text, enabled state, visibility and a discount USP list in step
 * with seven LiveData fields. Setters and LiveData observers set bits in dirtyFlags and ask for a
 * rebind. executeBindings then takes a snapshot of those bits and refreshes only the views tied to
 * the changed data. Clicks on five buttons reach onClick through numbered ClickCallback instances,
 * and onClick forwards them to the models, tracks events and navigates.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.cache.TeaserProductInfo
import callback.ClickCallback
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.Discount
import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel
import de.talvovio.fraenk.shared.mars.Footnote
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import de.talvovio.fraenk.shared.utils.databinding.DataBindingAdapters
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import navargs.FootnoteArgs
import onboarding.DiscountUsp
import adapters.TextBindingAdapter
import adapters.ViewBindingAdapters
import visibility.VisibilityConverter

/**
 * The private constructor takes the views collected by mapBindings, indexed by slot, and casts
 * each slot to a base class view parameter. Slot 17 may be null; a null in any other slot fails
 * its non-null cast.
 */
class OnboardingProductInfoBinding private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>) : OnboardingProductInfoBindingBase(component, view, os[9] as TextView, os[10] as TextView, os[16] as TextView, os[14] as ImageView, os[15] as TextView, os[4] as TextView, os[11] as ImageView, os[12] as RecyclerView, os[6] as TextView, os[5] as TextView, os[17] as ConstraintLayout?, os[3] as TextView, os[13] as TextView, os[8] as TextView, os[7] as TextView, os[1] as TextView, os[2] as TextView), ClickCallback.ClickHandler {
    // Bits 0-6: view model LiveData fields, 0x80: viewModel, 0x100: productInfoModel, 0x200: full rebind
    var dirtyFlags: Long = -1
    /**
     * Each listener passes its id to onClick: 1 back, 2 close, 3 plan overview, 4 checkout, 5
     * info.
     */
    val closeClickListener: ClickCallback
    val planOverviewClickListener: ClickCallback
    val checkoutClickListener: ClickCallback
    val infoClickListener: ClickCallback
    val backClickListener: ClickCallback

    init {
        (os[0] as NestedScrollView).tag = null
        this.nextButton.tag = null
        this.closeButton.tag = null
        this.infoButton.tag = null
        this.planOverviewButton.tag = null
        this.checkoutButton.tag = null
        this.costControlText.tag = null
        this.discountIcon.tag = null
        this.discountUspsList.tag = null
        this.esimActiveOption.tag = null
        this.esimInactiveOption.tag = null
        this.backButton.tag = null
        this.recurringPriceText.tag = null
        this.esimOptionLabel.tag = null
        this.esimOptionDescription.tag = null
        this.legalNoticeText.tag = null
        this.productUspsText.tag = null
        // Storing the binding on the root view under R.id.dataBinding lets the data binding
        // library look this binding up from that view.
        view.setTag(R.id.dataBinding, this)
        closeClickListener = ClickCallback(this, 2)
        planOverviewClickListener = ClickCallback(this, 3)
        checkoutClickListener = ClickCallback(this, 4)
        infoClickListener = ClickCallback(this, 5)
        backClickListener = ClickCallback(this, 1)
        // Starting with only bit 512 makes the first executeBindings run every branch, because 512
        // is part of every mask there, including the one that attaches click listeners.
        synchronized(this) {
            this.dirtyFlags = 512
        }
        requestRebind()
    }

    /**
     * Collects 23 views: slots 0 to 16 by layout tag and slots 17 to 22 by the ids in
     * sViewsWithIds.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 23, null, sViewsWithIds))  {
    }

    override fun onClick(sourceId: Int, view: View) {
        when (sourceId) {
            // This click needs the OnboardingViewModel; when viewModel is null the click does
            // nothing.
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.openProductUrl(view)
                }
            }
            // Close and info share one handler on the product model.
            2, 5 -> {
                val productInfoModel = this.productInfoModel
                if (productInfoModel != null) {
                    productInfoModel.onCouponCodeClicked(view)
                }
            }
            3 -> {
                val productInfoModel = this.productInfoModel
                if (productInfoModel != null) {
                    // Tracking runs first, with a product name that is null while productData has
                    // no value.
                    productInfoModel.onboardingTracking.trackPlanDetails(productInfoModel.productData.value?.product?.name)
                    val productData: TeaserProductInfo? = productInfoModel.productData.value as TeaserProductInfo?
                    val productFootnotes: List<Footnote> = productData?.product?.footnotes ?: listOf<Footnote>()
                    val discounts = productInfoModel.discounts.value as List<Discount>?
                    val discountFootnotes = if (discounts != null) {
                        val discountFootnoteLists = ArrayList<List<Footnote>>(discounts.size)
                        for (discount in discounts) {
                            discountFootnoteLists.add(discount.footnotes)
                        }
                        discountFootnoteLists.flatten()
                    } else {
                        emptyList()
                    }
                    val footnotes = productFootnotes.toMutableList()
                    footnotes.addAll(discountFootnotes)
                    view.navigateWithOptions(R.id.footnoteFragment, FootnoteArgs(footnotes.toTypedArray<Footnote>()).toBundle())
                }
            }
            4 -> {
                val productInfoModel = this.productInfoModel
                if (productInfoModel != null) {
                    // Only the first discount USP's text is sent as the promotion. A null or empty
                    // list leaves PROMOTION out, so the event carries only CONTRACT_STATUS.
                    val discountUsp = (productInfoModel.discountUsps.value as List<DiscountUsp>?)?.firstOrNull()
                    val text = discountUsp?.text
                    val promotion: String? = text?.toString()
                    val adjustTracker = productInfoModel.adjustTracker
                    val parameters = arrayOf(Pair(AdjustParameterName.CONTRACT_STATUS, "Unsigned"))
                    val eventParameters = mutableListOf(*parameters)
                    if (promotion != null) {
                        eventParameters.add(AdjustParameterName.PROMOTION to promotion)
                    }
                    // Both tracking calls run before nextViewAction moves to the MNP selection
                    // step.
                    adjustTracker.trackEvent(AdjustEventToken.TAP_BEGIN_CHECKOUT, eventParameters, null)
                    productInfoModel.onboardingTracking.analytics.logEvent("tap_begin_checkout")
                    productInfoModel.nextViewAction.setValue(OnboardingProductInformationViewModel.NextViewAction.NAVIGATE_TO_MNP_SELECTION)
                }
            }
        }
    }

    override fun executeBindings() {
        var discountUspList: List<*>? = null
        var hasDiscountUsps = false
        var hasDiscounts = false
        var recurringPriceValue: String? = null
        var esimActive = false
        var esimInactive = false
        var productUspsValue: String? = null
        var costControlValue: String? = null
        var codePresent = false
        var noCodePresent = false
        val flags: Long
        // The flags are read and reset under the lock, so a change arriving during the rest of
        // this method sets bits in the fresh value and triggers the next pass instead of being
        // lost.
        synchronized(this) {
            flags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val productInfoModel = this.productInfoModel
        // 895 is 512 + 256 + 127: a full rebind, a new productInfoModel or any of the seven
        // LiveData bits means values must be re-read. Bit 128 (viewModel) is not included.
        if ((flags and 895L) != 0L) {
            // Each mask is 768 plus one LiveData bit, e.g. 769 = 512 + 256 + 1 for discountUsps,
            // so the field is re-read on a full rebind, a model change or its own change.
            if ((flags and 769L) != 0L) {
                val discountUsps = productInfoModel?.discountUsps
                // Registering under local id 0 makes changes to this LiveData reach onFieldChange
                // as localFieldId 0, which sets bit 1.
                updateLiveDataRegistration(0, discountUsps)
                // An empty list gives hasDiscountUsps false. A null list or null model gives true,
                // because the elvis default false is negated.
                discountUspList = discountUsps?.value as List<*>?
                hasDiscountUsps = !(discountUspList?.isEmpty() ?: false)
            }
            if ((flags and 770L) != 0L) {
                val discounts = productInfoModel?.discounts
                updateLiveDataRegistration(1, discounts)
                val discountList = discounts?.value as List<*>?
                hasDiscounts = !(discountList?.isEmpty() ?: false)
            }
            if ((flags and 772L) != 0L) {
                val recurringPrice = productInfoModel?.recurringPrice
                updateLiveDataRegistration(2, recurringPrice)
                recurringPriceValue = recurringPrice?.value as String?
            }
            if ((flags and 776L) != 0L) {
                val esimState = productInfoModel?.esimState
                updateLiveDataRegistration(3, esimState)
                // safeUnbox turns a null Boolean into false, so with no esimState value esimActive
                // is false and esimInactive is true.
                esimActive = ViewDataBinding.safeUnbox(esimState?.value as Boolean?)
                esimInactive = ViewDataBinding.safeUnbox(!esimActive)
            }
            if ((flags and 784L) != 0L) {
                val productUsps = productInfoModel?.productUsps
                updateLiveDataRegistration(4, productUsps)
                productUspsValue = productUsps?.value as String?
            }
            if ((flags and 800L) != 0L) {
                val costControl = productInfoModel?.costControl
                updateLiveDataRegistration(5, costControl)
                costControlValue = costControl?.value as String?
            }
            if ((flags and 832L) != 0L) {
                val validCodePresent = productInfoModel?.validCodePresent
                updateLiveDataRegistration(6, validCodePresent)
                // With no value, codePresent is false and noCodePresent is true.
                codePresent = ViewDataBinding.safeUnbox(validCodePresent?.value as Boolean?)
                noCodePresent = ViewDataBinding.safeUnbox(!codePresent)
            }
        }
        // A valid code disables next and close and enables info; without one, the reverse holds.
        if ((flags and 832L) != 0L) {
            ViewBindingAdapters.setEnabled(noCodePresent, this.nextButton)
            ViewBindingAdapters.setEnabled(noCodePresent, this.closeButton)
            ViewBindingAdapters.setEnabled(codePresent, this.infoButton)
        }
        // Listeners are attached only when bit 512 is set, which happens on the first pass or
        // after invalidateAll. The legal notice's marked text is refreshed at the same time.
        if ((flags and 512L) != 0L) {
            this.closeButton.setOnClickListener(this.closeClickListener)
            this.infoButton.setOnClickListener(this.infoClickListener)
            this.planOverviewButton.setOnClickListener(this.planOverviewClickListener)
            this.checkoutButton.setOnClickListener(this.checkoutClickListener)
            this.backButton.setOnClickListener(this.backClickListener)
            DataBindingAdapters.refreshMarkedText(this.legalNoticeText)
        }
        if ((flags and 800L) != 0L) {
            TextBindingAdapter.setText(this.costControlText, costControlValue)
        }
        if ((flags and 770L) != 0L) {
            this.discountIcon.visibility = VisibilityConverter.convert(hasDiscounts)
        }
        if ((flags and 769L) != 0L) {
            this.discountUspsList.visibility = VisibilityConverter.convert(hasDiscountUsps)
            // The items are handed over even when the list is hidden, each using the discount USP
            // item layout.
            DataBindingAdapters.setRecyclerItems(this.discountUspsList, discountUspList, R.layout.list_item_discount_usp, null)
        }
        if ((flags and 776L) != 0L) {
            // When eSIM is on, only the active option is enabled; when it is off, the inactive
            // option, its label and its description are enabled together.
            ViewBindingAdapters.setEnabled(esimActive, this.esimActiveOption)
            ViewBindingAdapters.setEnabled(esimInactive, this.esimInactiveOption)
            ViewBindingAdapters.setEnabled(esimInactive, this.esimOptionLabel)
            ViewBindingAdapters.setEnabled(esimInactive, this.esimOptionDescription)
        }
        if ((flags and 772L) != 0L) {
            TextBindingAdapter.setText(this.recurringPriceText, recurringPriceValue)
        }
        if ((flags and 784L) != 0L) {
            TextBindingAdapter.setText(this.productUspsText, productUspsValue)
        }
    }

    /**
     * Returns true from any setter, field change or invalidateAll until executeBindings clears the
     * flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (this.dirtyFlags != 0L) true else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing, but 512 is in every mask, so every view is refreshed
            // anyway.
            this.dirtyFlags = 512
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // Called for LiveData registered in executeBindings. Local id n sets bit 1 shl n; for
        // example, 4 (productUsps) sets 16. Only fieldId 0 counts as a change, and returning true
        // asks for a rebind.
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 1
                }
                return true
            }
            1 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 2
                }
                return true
            }
            2 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 4
                }
                return true
            }
            3 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 8
                }
                return true
            }
            4 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 16
                }
                return true
            }
            5 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 32
                }
                return true
            }
            6 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 64
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Always returns false, so the two models can only be set through the typed setters below.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        return false
    }

    /**
     * The stored viewModel is read only when the back button is clicked, so changing it updates no
     * view.
     */
    override fun setViewModel(onboardingViewModel: OnboardingViewModel?) {
        this.viewModel = onboardingViewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 128
        }
        notifyPropertyChanged(6)
        requestRebind()
    }

    /**
     * Bit 256 makes every LiveData branch in executeBindings re-read its field from the new model
     * and register the new LiveData.
     */
    override fun setProductInfoModel(onboardingProductInformationViewModel: OnboardingProductInformationViewModel?) {
        this.productInfoModel = onboardingProductInformationViewModel
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 256
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Views without tags are found by id and placed in slots 17 to 22; only slot 17 is
            // passed to the base class.
            sViewsWithIds.put(R.id.onboarding_product_info_main_container, 17)
            sViewsWithIds.put(R.id.onboarding_product_info_usps_title, 18)
            sViewsWithIds.put(R.id.onboarding_product_info_cost_title, 19)
            sViewsWithIds.put(R.id.onboarding_product_info_termination_title, 20)
            sViewsWithIds.put(R.id.onboarding_product_info_termination_info, 21)
            sViewsWithIds.put(R.id.onboarding_product_info_button_privacy, 22)
        }
    }
}
