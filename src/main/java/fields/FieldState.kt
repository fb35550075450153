package fields

import androidx.lifecycle.MutableLiveData
import de.talvovio.validation.ValidatedLiveData
import observable.CouponCodeObservable
import validation.CouponValidationState
import validation.ValidationRule

/**
 * An input field of a form: its [liveData] (bound as [text]) validated with [rules]; the result is published
 * in [validationState], and [focusRequested] is set when its error is the one to show.
 */
open class FieldState<T>(
    @JvmField val liveData: MutableLiveData<T>,
    vararg rules: ValidationRule<T>
) : ValidatedLiveData<T>(liveData, *rules) {

    @JvmField val text = liveData
    @JvmField val validationState = MutableLiveData<CouponValidationState<T>?>()
    @JvmField val focusRequested = CouponCodeObservable<Boolean>()

    fun setValue(value: T) {
        liveData.value = value
    }

    override fun setState(state: CouponValidationState<T>) {
        super.setState(state)
        validationState.value = state
        if (state.isError) focusRequested.value = true
    }

    override fun reset() {
        super.reset()
        validationState.value = null
    }
}
