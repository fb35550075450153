package binding

import androidx.lifecycle.MutableLiveData
import fields.FieldState

/** The [FieldState] of an input without rules of its own (the backend checks it). */
fun <T> MutableLiveData<T>.toState() = FieldState(this)
