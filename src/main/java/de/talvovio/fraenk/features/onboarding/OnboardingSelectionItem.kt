package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import android.os.Parcelable
import de.talvovio.fraenk.compose.components.RadioItemType

/**
 * Parcelable so an item can be kept in saved state. value comes from labelResId, so an item
 * without a label gets 0 and empty text, and unlabeled items share one value.
 */
sealed class OnboardingSelectionItem(
    val labelResId: Int?,
    val descriptionResId: Int? = null,
    val type: RadioItemType = RadioItemType.REGULAR,
) : Parcelable {
    /** Identifies the item among the offered ones. */
    val value: Int get() = labelResId ?: 0


    /**
     * Retrieves the localized text. Provide it in element creation through [labelResId] and
     * run this function passing the current context [Resources].
     */
    open fun getLabel(resources: Resources) = labelResId?.let { resources.getString(it) }
}
