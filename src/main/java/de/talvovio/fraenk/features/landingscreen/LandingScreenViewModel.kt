/*
 * Builds the three onboarding tutorial pages for the landing screen and publishes them through
 * tutorialPages. On creation a coroutine refreshes products, reads the teaser product and whether
 * the eSIM legitimation flag is set, and builds the pages from those values. If all of that takes
 * longer than three seconds, pages are built with no product and no flag instead.
 */
package de.talvovio.fraenk.features.landingscreen

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.esim.EsimModel
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.fraenk.shared.tracking.AdjustTracker
import de.talvovio.injection.ViewModelInject
import logging.Logger
import datastore.SystemDataStore
import formatting.formatted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import animation.AnimationContent
import onboarding.LandingScreenTracking
import observable.CouponCodeObservable

class LandingScreenViewModel @ViewModelInject constructor(
    productsModel: ProductsModel,
    esimModel: EsimModel,
    private val resources: Resources,
    val userState: SystemDataStore,
    val tracking: LandingScreenTracking,
    val adjustTracker: AdjustTracker
) : ViewModel() {

    /**
     * Starts as an empty list, so observers see no pages until the init coroutine has assigned a
     * result.
     */
    val tutorialPages = MutableLiveData<List<AnimationContent>>(listOf())
    val events = CouponCodeObservable<Boolean>()
    val navigateToLogin = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // fall back to the static pages if loading takes longer than three seconds
            val dynamicContent = withTimeoutOrNull(3_000) {
                try {
                    // A failed refresh is only logged, so the steps below still read whatever the
                    // teaser flow and the eSIM flow emit next.
                    productsModel.requestProducts(null, false)
                } catch (e: Exception) {
                    Logger.e(e, "failed to refresh product data on landing screen")
                }
                // first() suspends until the flow emits; if nothing arrives, the surrounding
                // three-second timeout ends the wait and the fallback pages are used.
                val product = productsModel.getTeaserProductInfo()
                    .map { it.product }
                    .first()
                val esim = esimModel.legiRequiredFlow.first()
                return@withTimeoutOrNull buildTutorialPages(
                    product = product,
                    isLegiRequired = esim
                )
            }
            // buildTutorialPages never returns null, so null here only means the timeout expired.
            if (dynamicContent != null) {
                tutorialPages.value = dynamicContent
            } else {
                tutorialPages.value = buildTutorialPages(null, null)
            }
        }
    }

    private fun buildTutorialPages(product: Product?, isLegiRequired: Boolean?): List<AnimationContent> {
        // Comparing with true lets a null flag from the fallback path be treated like false,
        // giving the hand animation.
        val firstPage = if (isLegiRequired == true) {
            val firstTitle = resources.getString(R.string.landing_screen_tutorial_first_page_esim_title)
            val firstDesc = resources.getString(R.string.landing_screen_tutorial_first_page_esim_description)
            AnimationContent(R.raw.onboarding_01_esim, firstTitle, firstDesc)
        } else {
            val firstTitle = resources.getString(R.string.landing_screen_tutorial_first_page_title)
            val firstDesc = resources.getString(R.string.landing_screen_tutorial_first_page_description)
            AnimationContent(R.raw.onboarding_01_hand, firstTitle, firstDesc)
        }

        // A missing product gives a description without a price; otherwise the product's formatted
        // amount is passed into the string resource.
        val secondDesc = if (product == null)
            resources.getString(R.string.landing_screen_tutorial_second_page_fallback_description)
        else
            resources.getString(R.string.landing_screen_tutorial_second_page_description, product.price.amount.formatted)
        val secondTitle = resources.getString(R.string.landing_screen_tutorial_second_page_title)
        val thirdTitle = resources.getString(R.string.landing_screen_tutorial_third_page_title)
        val thirdDesc = resources.getString(R.string.landing_screen_tutorial_third_page_description)

        // The first page is the only one whose animation varies; the second and third pages always
        // use fixed animations and titles.
        return listOf(
            firstPage,
            AnimationContent(R.raw.onboarding_02_hole, secondTitle, secondDesc),
            AnimationContent(R.raw.onboarding_03_sw, thirdTitle, thirdDesc)
        )
    }
}
