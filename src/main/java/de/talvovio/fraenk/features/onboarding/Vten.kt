/*
 * Selection item whose label shows the provider name; @Parcelize lets it travel in bundles.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import de.talvovio.fraenk.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class Vten(
    val providerName: String
) : OnboardingSelectionItem(
    labelResId = R.string.onboarding_mnp_select_request_date_vten_label,
    descriptionResId = R.string.onboarding_mnp_select_request_date_vten_description
) {
    /**
     * Returns null without a label resource; otherwise providerName fills the format argument.
     */
    override fun getLabel(resources: Resources): String? = labelResId?.let {
        resources.getString(it, providerName)
    }
}
