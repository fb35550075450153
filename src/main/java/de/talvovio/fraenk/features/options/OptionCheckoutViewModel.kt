/*
 * Holds the checkout state for one option: the option read from saved state, two acceptance flags
 * that must each be true, and a validator that observes both. Small callback classes update the
 * flags, forward link URLs to handleHtmlActions, or run the order. Results go back to the screen
 * as OptionCheckoutEffect values posted on the events stream, and orderInProgress and titleFlow
 * are exposed as state flows. Construction throws unless the SavedStateHandle holds a non-null
 * "option".
 */
package de.talvovio.fraenk.features.options

import android.content.res.Resources
import android.net.Uri
import android.os.Parcelable
import android.text.SpannedString

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.Footnote
import de.talvovio.injection.ViewModelInject
import de.talvovio.validation.ValidationRules
import de.talvovio.validation.Validator

import livedata.SingleLiveEvent

import forms.SelectableState

import java.io.Serializable

import kotlinx.coroutines.flow.MutableStateFlow

class OptionCheckoutViewModel @ViewModelInject constructor(
    val resources: Resources,
    val optionsModel: OptionsModel,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    val agbAndPrivacyText =
        SpannedString.valueOf(resources.getText(R.string.option_checkout_agb_and_privacy_text))
    val withdrawalText =
        SpannedString.valueOf(resources.getText(R.string.option_checkout_withdrawal_text))

    /**
     * Starts false and is valid only when the value is exactly true. A null value also fails the
     * rule and yields the terms-not-accepted message.
     */
    val agbAndPrivacyAccepted: SelectableState<Boolean> =
        ValidationRules.validated(
            MutableLiveData(false),
            ValidationRules.rule(
                { it == true },
                resources.getString(R.string.option_checkout_terms_not_accepted)
            )
        )

    /**
     * Same rule as agbAndPrivacyAccepted, with its own withdrawal message.
     */
    val withdrawalAccepted: SelectableState<Boolean> =
        ValidationRules.validated(
            MutableLiveData(false),
            ValidationRules.rule(
                { it == true },
                resources.getString(R.string.option_checkout_withdrawal_not_accepted)
            )
        )

    // Reads the required "option" navigation argument
    val option: OptionData = run {
        if (!savedStateHandle.contains("option")) {
            throw IllegalArgumentException("Required argument \"option\" is missing and does not have an android:defaultValue")
        }
        // Checks OptionData's type at run time. Since OptionData implements Parcelable, this check
        // passes.
        if (!Parcelable::class.java.isAssignableFrom(OptionData::class.java) &&
            !Serializable::class.java.isAssignableFrom(OptionData::class.java)
        ) {
            throw UnsupportedOperationException(
                OptionData::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
            )
        }
        // A key that is present but holds null still throws here.
        savedStateHandle.get<OptionData>("option")
            ?: throw IllegalArgumentException("Argument \"option\" is marked as non-null but was passed a null value")
    }

    val titleFlow =
        MutableStateFlow(
            option.title
        )

    val events = SingleLiveEvent<OptionCheckoutEffect>()

    val orderInProgress = MutableStateFlow(false)

    /**
     * Declared after both flags because property initializers run in order, so observeValues
     * receives already-built states.
     */
    val validator = Validator(resources).also {
        it.observeValues(
            agbAndPrivacyAccepted,
            withdrawalAccepted
        )
    }

    fun openFootnote() {
        events.post(OptionCheckoutEffect.OpenFootnotes(option.title, option.footnotes))
    }

    fun handleHtmlActions(url: String) {
        when {
            url.startsWith("fraenk://") -> {
                events.post(
                    OptionCheckoutEffect.OpenDeepLink(uri = Uri.parse(url))
                )
            }
            url.startsWith("https://") || url.startsWith("http://") -> {
                events.post(
                    OptionCheckoutEffect.OpenExternalUrl(uri = Uri.parse(url))
                )
            }
        }
    }

    /**
     * Each subclass is a one-off instruction for the screen. ShowError carries null when
     * validation failed without a message.
     */
    sealed class OptionCheckoutEffect {
        data class ShowError(val message: String?) : OptionCheckoutEffect()
        object OrderCompleted : OptionCheckoutEffect()
        data class OpenExternalUrl(val uri: Uri) : OptionCheckoutEffect()
        data class OpenDeepLink(val uri: Uri) : OptionCheckoutEffect()
        data class OpenFootnotes(val title: String, val footnotes: List<Footnote>) :
            OptionCheckoutEffect()
    }
}
