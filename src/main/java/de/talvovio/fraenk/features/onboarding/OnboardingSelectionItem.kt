package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import android.os.Parcelable

sealed class OnboardingSelectionItem(
    val value: Int,
    val labelResId: Int?,
) : Parcelable {

    /**
     * Retrieves the localized text. Provide it in element creation through [labelResId] and
     * run this function passing the current context [Resources].
     */
    open fun getLabel(resources: Resources) = labelResId?.let { resources.getString(it) }
}
