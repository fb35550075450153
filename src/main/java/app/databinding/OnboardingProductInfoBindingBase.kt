/*
 * Declares the product information screen's views as Java-visible constructor properties, and two
 * view model fields that concrete bindings fill through the abstract setters. ViewDataBinding gets
 * seven observed-field slots. mainContainer is the only nullable view, so callers must check it
 * for null.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel

/** Binding of `fragment_onboarding_product_information` (the fragment's `FragmentOnboardingProductInformationBinding`). */
abstract class OnboardingProductInfoBindingBase(
    component: Any?, root: View,
    @JvmField val esimOptionDescription: TextView, @JvmField val closeButton: TextView, @JvmField val checkoutButton: TextView,
    @JvmField val esimActiveOption: ImageView, @JvmField val esimInactiveOption: TextView, @JvmField val productUspsText: TextView,
    @JvmField val discountIcon: ImageView, @JvmField val discountUspsList: RecyclerView, @JvmField val recurringPriceText: TextView,
    @JvmField val planOverviewButton: TextView, @JvmField val mainContainer: ConstraintLayout?, @JvmField val backButton: TextView,
    @JvmField val infoButton: TextView, @JvmField val esimOptionLabel: TextView, @JvmField val costControlText: TextView,
    @JvmField val nextButton: TextView, @JvmField val legalNoticeText: TextView,
) : ViewDataBinding(component, root, 7) {
    @JvmField var viewModel: OnboardingViewModel? = null
    @JvmField var productInfoModel: OnboardingProductInformationViewModel? = null

    /**
     * The cast runs on each access, so a root that is not a NestedScrollView throws
     * ClassCastException here.
     */
    val scrollView get() = root as NestedScrollView

    abstract fun setViewModel(onboardingViewModel: OnboardingViewModel?)
    abstract fun setProductInfoModel(onboardingProductInformationViewModel: OnboardingProductInformationViewModel?)
}
