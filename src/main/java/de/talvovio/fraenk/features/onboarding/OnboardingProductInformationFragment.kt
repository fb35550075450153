/*
 * Runs the onboarding plan-overview screen with data binding, and also consumes a deep link that
 * carries a friend code. onCreate reads the deep-link intent from the fragment arguments. For host
 * "mgm" it stores friendCode as the referrer code, or queues an error message when the parameter
 * is absent. onViewCreated binds both view models, attaches the observers and starts loading
 * products. onStart then consumes the stored referrer code once by opening the coupon dialog, but
 * only when this fragment is the current destination and nothing is loading. It also shows any
 * queued message a single time.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.OnboardingProductInfoBindingBase as FragmentOnboardingProductInformationBinding
import datastore.SystemDataStore
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import javax.inject.Inject
import app.UserMessageModel
import onboarding.ProductInformationObserver
import logging.AppLog

class OnboardingProductInformationFragment : BaseFragment() {
    override val screenName = "plan_overview"
    override val isTrackingEnabled = false
    override val isBackEnabled = false

    @Inject
    lateinit var systemDataStore: SystemDataStore

    @Inject
    lateinit var onboardingTracking: OnboardingTracking

    @Inject
    lateinit var userMessageModel: UserMessageModel

    /**
     * This message is filled in onCreate and delivered in onStart, then set back to null so it is
     * shown only once.
     */
    var pendingMessage: String? = null

    /**
     * Reads the friend code from an "mgm" deep link.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is the argument key under which the Navigation component passes the intent that
        // opened a deep link.
        val deephLinkIntent =
            arguments?.getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")
        if (deephLinkIntent != null) {
            val uri = deephLinkIntent.data
            if (uri != null) {
                // Only the "mgm" host is handled; any other host is ignored.
                when (uri.host) {
                    "mgm" -> {
                        // A parameter that is present but empty, such as "friendCode=", is
                        // non-null and is still stored.
                        if (uri.getQueryParameter("friendCode") != null) {
                            systemDataStore.referrerCode = uri.getQueryParameter("friendCode")
                            systemDataStore.couponCodePref.value = ""
                        } else {
                            pendingMessage = getString(R.string.mgm_error_campaign_cancelled)
                        }
                    }
                }
            }
        }
    }

    /**
     * This is assigned in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: FragmentOnboardingProductInformationBinding

    val productViewModel: OnboardingProductInformationViewModel by sharedGraphViewModel()
    private val viewModel: OnboardingViewModel by sharedGraphViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding_product_information, container, false)

        // Setting the lifecycle owner lets the LiveData expressions in the layout update, and stop
        // updating, with the view's lifecycle.
        dataBinding.lifecycleOwner = viewLifecycleOwner

        return dataBinding.root
    }

    override fun onStart() {
        super.onStart()

        val friendCode = systemDataStore.referrerCode

        // With a code of "ABC", the code stays stored if the fragment is not the current
        // destination or a load is running. A later onStart then retries.
        when {
            friendCode == null -> {
                AppLog.log("enter_product_information_without_friend_code")
            }
            isCurrentDestination(R.id.onboardingProductInformationFragment) && !productViewModel.loading -> {
                // The loading flag is set before the dialog opens, so another onStart cannot open
                // a second dialog.
                productViewModel.loading = true
                productViewModel.showCouponCodeDialog(
                    requireView(),
                    friendCode
                )
                // The code is cleared after the dialog is opened, so each friend code triggers the
                // dialog only once.
                systemDataStore.referrerCode = null
            }
        }

        pendingMessage?.let {
            userMessageModel.message.value = it
            pendingMessage = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.setProductInfoModel(productViewModel)
        dataBinding.setViewModel(viewModel)

        // nextViewAction and discounts both use ProductInformationObserver with this fragment,
        // differing only in the second argument.
        productViewModel.nextViewAction.observe(viewLifecycleOwner, ProductInformationObserver(this, 0))

        // Each eSIM state change is passed straight to the onboarding tracking.
        productViewModel.esimState
            .observe(viewLifecycleOwner, onboardingTracking::trackESimSelection)

        productViewModel.discounts.observe(viewLifecycleOwner, ProductInformationObserver(this, 1))

        // Products load every time the view is created, after the bindings and observers are in
        // place.
        productViewModel.loadProducts(view)
    }

    companion object
}
