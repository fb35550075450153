package de.talvovio.validation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talvovio.livedata.distinctUntilChanged
import de.talvovio.livedata.map
import observable.CouponCodeObservable
import observable.ObservableValue2
import validation.CouponValidationState
import validation.FieldObserver
import validation.ValidatedField
import validation.ValidationRule

/**
 * A validated [LiveData] holds a single data of type [T]
 *
 * The validation is performed through a list of [ValidationRule] one has to provide via the constructor.
 */
@Suppress("UNCHECKED_CAST")
open class ValidatedLiveData<T : Any?>(
        private val source: LiveData<T>,
        vararg rules: ValidationRule<T>
) : ValidatedField<T> {

    private var observer: FieldObserver<T>? = null
    private var distinctSource: ObservableValue2<T>? = null
    private val errorsLiveData = MutableLiveData<CouponValidationState<T>?>(null)

    /**
     * The validation error message of this [ValidatedLiveData]
     */
    val errorMessage = errorsLiveData.map {
        it?.message
    }

    /**
     * Is set to `true` once a state with an error is set on this field.
     */
    val hasError = CouponCodeObservable<Boolean>()

    /**
     * Validator reads rule.fields to find the errors a changed field may clear, so registration
     * must happen at construction.
     */
    init {
        // register this field at each of its rules
        rules.forEach { it.fields.add(this) }
    }

    /**
     * A copy of the vararg rules; this field was already added to each rule's fields above.
     */
    override val rules: List<ValidationRule<T>> = rules.toMutableList()

    /**
     * Publishes the given [state] and sets [hasError] if the state has an error
     */
    override fun setState(state: CouponValidationState<T>) {
        errorsLiveData.value = state
        // hasError is only ever set to true; neither a passing state nor reset() clears it.
        if (state.hasError) {
            hasError.value = true
        }
    }

    /**
     * Removes the current [FieldObserver] from [distinctSource]
     */
    override fun removeObserver() {
        // Only acts when an observer exists, so calling this twice or before observe does nothing.
        observer?.let { o ->
            distinctSource?.removeObserver(o)
            observer = null
        }
    }

    /**
     * Creates a [FieldObserver] and observes the [distinctSource]
     */
    override fun observe(onChange: (state: T) -> Unit) {
        // Drops the previous observer so repeated observe calls keep exactly one callback.
        observer?.let { distinctSource?.removeObserver(it) }

        var newObserver = FieldObserver(onChange)
        observer = newObserver

        // Created once and reused, so removeObserver always targets the instance that was
        // observed.
        if (distinctSource == null) {
            distinctSource = getSource().distinctUntilChanged() as ObservableValue2<T>
        }

        // observeForever is not tied to a lifecycle; removeObserver is the only way to detach it.
        distinctSource?.observeForever(newObserver)
    }

    override fun reset() {
        // Clears the message only; hasError keeps its value.
        errorsLiveData.value = null
    }

    /**
     * Open so subclasses can supply a different source; observe and value both read through it.
     */
    open fun getSource() = source

    override val value: T
        get() = getSource().value as T
}
