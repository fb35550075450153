package observable

import androidx.lifecycle.MutableLiveData

/**
 * A [MutableLiveData] without an initial value, for events and states set later.
 */
open class CouponCodeObservable<T> : MutableLiveData<T>()

typealias ObservableEvent<T> = CouponCodeObservable<T>

typealias LiveEvent<T> = CouponCodeObservable<T>
