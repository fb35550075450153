/*
 * Loads one data block from mgmModel in viewModelScope and exposes it to the screen. subheading,
 * bullets, mgmCode and shareMessage are derived from mgmData, and conditionsText is built only
 * after a successful load. One-off outcomes such as errors reach the view through nextViewActions,
 * and isLoading is raised for the duration of each load.
 */
package de.talvovio.fraenk.features.mgm

import android.content.res.Resources
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.mgm.mars.MgmData
import de.talvovio.injection.ViewModelInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mgm.ConditionsSpan
import mgm.MgmTracking
import observable.CouponCodeObservable
import observable.ObservableValue
import observable.ValueMapping
import timber.log.Timber

class MgmViewModel @ViewModelInject constructor(
    private val mgmModel: MgmModel,
    private val resources: Resources,
    val mgmTracking: MgmTracking
) : ViewModel() {

    /**
     * Keeps the most recent load so that loadMgmData can ignore calls while that load is still
     * active.
     */
    private var loadJob: Job? = null

    val nextViewActions = CouponCodeObservable<NextViewAction>()

    val mgmData: ObservableValue<MgmData?> = ObservableValue(null)

    /**
     * The four mappings fall back to an empty string or an empty list until a load succeeds,
     * because mgmData starts as null.
     */
    val subheading: ValueMapping<String> = mgmData.map { it?.subheading ?: "" }

    val bullets: ValueMapping<List<String?>> = mgmData.map { it?.bullets?.map { bullet -> bullet.text } ?: emptyList() }

    val mgmCode: ValueMapping<String> = mgmData.map { it?.code ?: "" }

    val shareMessage: ValueMapping<String> = mgmData.map { it?.shareMessage ?: "" }

    val conditionsAccepted = ObservableValue(false)

    val conditionsText: ObservableValue<CharSequence?> = ObservableValue(null)

    val isLoading = ObservableValue(false)

    /**
     * Only an exact true counts as accepted; false or null emits the error action and returns
     * false.
     */
    fun checkConditionsAccepted(): Boolean {
        if (conditionsAccepted.value == true) {
            return true
        } else {
            nextViewActions.value = NextViewAction.SHOW_CONDITIONS_NOT_ACCEPTED_ERROR
            return false
        }
    }

    fun loadMgmData() {
        // Do not start a second load while one is still running
        loadJob?.let {
            if (it.isActive) {
                return
            }
        }

        loadJob = viewModelScope.launch {
            // The prior value is saved and restored, rather than reset to false. checkNotNull
            // throws if isLoading holds null, though it starts as false.
            val previousLoadingValue = checkNotNull(isLoading.value)
            isLoading.value = true

            try {
                val mgmDataBlock = mgmModel.getMgmData()

                mgmData.value = mgmDataBlock

                // On failure, this line is skipped, so conditionsText and mgmData keep whatever
                // they held before.
                conditionsText.value = buildConditionsText()
            } catch (e: Exception) {
                nextViewActions.value = NextViewAction.SHOW_ERROR
                Timber.e("Failed to retrieve mgm data")
            } finally {
                isLoading.value = previousLoadingValue
            }
        }
    }

    enum class NextViewAction {
        SHARE_LINK,
        SHOW_ERROR,
        SHOW_CONDITIONS_NOT_ACCEPTED_ERROR,
        NAVIGATE_TO_FOOTNOTE_FRAGMENT
    }

    private fun buildConditionsText(): SpannableStringBuilder {
        val conditionsBuilder = SpannableString(resources.getString(R.string.mgm_accept_conditions_of_participation))
        val clickablePart = resources.getString(R.string.mgm_conditions_of_participation)
        // For example, if the phrase starts at index 10 and has 8 characters, the span below
        // covers indices 10 to 18.
        val indexOfClickablePart = conditionsBuilder.indexOf(clickablePart)

        val spannableString = SpannableStringBuilder(conditionsBuilder)
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start falls inside it, while
        // text inserted at its end falls outside.
        spannableString.setSpan(ConditionsSpan(this), indexOfClickablePart, indexOfClickablePart + clickablePart.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
