/*
 * Maps a teaser product info to its product value, typed as Any?.
 */
package de.talvovio.fraenk.features.onboarding

import app.cache.TeaserProductInfo

internal object OnboardingViewModelTeaserProductClosure : (TeaserProductInfo) -> Any? {
    override fun invoke(info: TeaserProductInfo): Any? = info.product
}
